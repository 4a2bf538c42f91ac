/*
 * Runs the stand-in server by hand: java ... stubserver.Main [port [externalStorageDir [user password role]]]
 * Prints the base URL; with a directory it also writes the app's setting there (AppSetting), and
 * with user/password/role it registers that user as input.
 */
package stubserver;

import java.io.File;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		StubServer server = new StubServer(port);
		System.out.println("stub server: " + server.baseUrl());
		if (args.length > 1) {
			System.out.println("setting: " + AppSetting.write(new File(args[1]), server.baseUrl()));
		}
		if (args.length > 4) {
			System.out.println("user " + args[2] + ": " + server.registerUser(args[2], args[3], Integer.parseInt(args[4])));
		}
		Thread.currentThread().join();
	}
}
