/*
 * Stand-in server routes for the topic posts (TopicAction, ${HOST}/v3/topic/posts...): a post
 * written is kept in the "topic_posts" table, listed, read back by its id, and gathers its
 * comments ("topic_comments") and likes ("topic_likes"). Ids are 24 hex digits, as the app's
 * WriteTopicService expects of a post that exists.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Request;

final class TopicRoutes implements StubServer.Module {
	static final String POSTS = "topic_posts";
	static final String COMMENTS = "topic_comments";
	static final String LIKES = "topic_likes";
	static final String SEARCHES = "topic_searches";
	/** Rows in one page of a list. */
	static final int PAGE_SIZE = 10;

	@Override
	public void register(final StubServer s) {
		// TopicRequestUtil.addTopicPost / addTopicDiscussPost: the TopicPost as the body
		s.route("POST", "/v3/topic/posts", true, req -> addPost(s, req));
		s.route("POST", "/v3/topic/posts/discusses", true, req -> addPost(s, req));
		// TopicRequestUtil.editTopicPost
		s.route("PUT", "/v3/topic/posts", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject post = row(s, POSTS, str(body, "id"));
			if (post == null) {
				return Reply.status(404);
			}
			synchronized (post) {
				for (String k : new String[] { "title", "content", "attachments", "discussId", "discussName", "isHp", "xbQx" }) {
					if (body.has(k)) {
						post.add(k, body.get(k));
					}
				}
				return Reply.ok(post);
			}
		});
		// the post lists and the post search (words): by discussion, by student, or all, newest first
		s.route("GET", "/v3/topic/posts", true, req -> {
			// searchTopicPostByText encodes the words before the request encodes them again
			final String words = req.param("words") == null ? null : URLDecoder.decode(req.param("words"), "UTF-8");
			if (words != null && !words.isEmpty()) {
				countSearch(s, words);
			}
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject p : s.table(POSTS).all()) {
				if (matches(p, "discussId", req.param("discussId")) && (words == null
						|| (str(p, "title") + " " + str(p, "content")).contains(words))
						&& (req.intParam("studentId", 0) <= 0 || p.getAsJsonObject("student").get("userId").getAsInt() == req.intParam("studentId", 0))) {
					out.add(p);
				}
			}
			Collections.reverse(out);
			return Reply.ok(page(out, req.intParam("page", 1)));
		});
		// TopicRequestUtil.getHotSearch: the words searched most
		s.route("GET", "/v3/topic/hot-searches", true, req -> {
			List<JsonObject> out = s.table(SEARCHES).all();
			out.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
			return Reply.ok(page(out, req.intParam("page", 1)));
		});
		// comments: TopicRequestUtil.addTopicPostComment (Comment body) and getTopicPostCommentBySort
		s.route("POST", "/v3/topic/posts/comments", true, req -> {
			JsonObject body = req.json().getAsJsonObject();
			JsonObject post = row(s, POSTS, str(body, "postId"));
			if (post == null) {
				return Reply.status(404);
			}
			JsonObject c = body.deepCopy();
			synchronized (post) {
				int count = post.get("commentsCount").getAsInt() + 1;
				post.addProperty("commentsCount", count);
				c.addProperty("floor", count);
			}
			c.add("student", s.table(UserRoutes.USERS).get(req.userId()));
			c.addProperty("timestamp", System.currentTimeMillis());
			put(s, COMMENTS, c);
			return Reply.ok(c);
		});
		s.route("GET", "/v3/topic/posts/comments", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : s.table(COMMENTS).all()) {
				if (matches(c, "postId", req.param("postId"))
						&& (req.intParam("studentId", 0) <= 0 || c.getAsJsonObject("student").get("userId").getAsInt() == req.intParam("studentId", 0))) {
					out.add(c);
				}
			}
			if ("newest".equals(req.param("sort"))) {
				Collections.reverse(out);
			}
			// the hot comments: those liked, most likes first
			if ("hot".equals(req.param("tag"))) {
				out.removeIf(c -> !c.has("likes") || c.get("likes").getAsInt() <= 0);
				out.sort((a, b) -> b.get("likes").getAsInt() - a.get("likes").getAsInt());
			}
			return Reply.ok(page(out, req.intParam("page", 1)));
		});
		s.route("DELETE", "/v3/topic/posts/comments/{commentId}", true, req -> remove(s, COMMENTS, req.path("commentId"), "commentsCount"));
		// likes: TopicRequestUtil.addTopicPostLike ({"postId"}), getTopicPostLikeByPostId, deleteHostTopicPostLike
		s.route("POST", "/v3/topic/posts/likes", true, req -> {
			String postId = str(req.json().getAsJsonObject(), "postId");
			JsonObject post = row(s, POSTS, postId);
			if (post == null) {
				return Reply.status(404);
			}
			for (JsonObject l : s.table(LIKES).all()) {
				if (postId.equals(str(l, "postId")) && l.getAsJsonObject("student").get("userId").getAsInt() == req.userId()) {
					return Reply.ok(l);
				}
			}
			JsonObject like = new JsonObject();
			like.addProperty("postId", postId);
			like.add("student", s.table(UserRoutes.USERS).get(req.userId()));
			put(s, LIKES, like);
			synchronized (post) {
				post.addProperty("likesCount", post.get("likesCount").getAsInt() + 1);
			}
			return Reply.ok(like);
		});
		s.route("GET", "/v3/topic/posts/likes", true, req -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject l : s.table(LIKES).all()) {
				if (matches(l, "postId", req.param("postId"))) {
					out.add(l);
				}
			}
			return Reply.ok(page(out, req.intParam("page", 1)));
		});
		s.route("DELETE", "/v3/topic/posts/likes/{likeId}", true, req -> remove(s, LIKES, req.path("likeId"), "likesCount"));
		// TopicRequestUtil.readTopicPost
		s.route("PUT", "/v3/topic/posts/{postId}/views", true, req -> {
			JsonObject post = row(s, POSTS, req.path("postId"));
			if (post == null) {
				return Reply.status(404);
			}
			synchronized (post) {
				post.addProperty("views", post.get("views").getAsInt() + 1);
			}
			return Reply.ok(null);
		});
		// one post, with the reader's like: getTopicPostDetailByPostId(WithoutLike)
		s.route("GET", "/v3/topic/posts/{postId}", true, req -> {
			JsonObject post = row(s, POSTS, req.path("postId"));
			if (post == null) {
				return Reply.status(404);
			}
			JsonObject out = post.deepCopy();
			for (JsonObject l : s.table(LIKES).all()) {
				if (post.get("id").getAsString().equals(str(l, "postId")) && l.getAsJsonObject("student").get("userId").getAsInt() == req.userId()) {
					out.add("like", l);
				}
			}
			return Reply.ok(out);
		});
		s.route("DELETE", "/v3/topic/posts/{postId}", true, req -> {
			JsonObject post = row(s, POSTS, req.path("postId"));
			if (post == null) {
				return Reply.status(404);
			}
			if (post.getAsJsonObject("student").get("userId").getAsInt() != req.userId()) {
				return Reply.status(403);
			}
			s.table(POSTS).remove(post.get("key").getAsInt());
			return Reply.ok(null);
		});
	}

	private static Reply addPost(StubServer s, Request req) {
		JsonObject post = req.json().getAsJsonObject().deepCopy();
		if (!post.has("attachments") || post.get("attachments").isJsonNull()) {
			post.add("attachments", new JsonArray());
		}
		post.add("student", s.table(UserRoutes.USERS).get(req.userId()));
		post.addProperty("timestamp", System.currentTimeMillis());
		post.addProperty("commentsCount", 0);
		post.addProperty("likesCount", 0);
		post.addProperty("views", 0);
		put(s, POSTS, post);
		return Reply.ok(post);
	}

	/** Stores the row under a new key and gives it the 24-digit id the app uses. */
	private static void put(StubServer s, String table, JsonObject row) {
		StubServer.Table t = s.table(table);
		synchronized (t) {
			int key = t.nextId();
			row.addProperty("key", key);
			row.addProperty("id", String.format("%024x", key));
			t.put(key, row);
		}
	}

	private static void countSearch(StubServer s, String words) {
		StubServer.Table t = s.table(SEARCHES);
		synchronized (t) {
			JsonObject row = t.find("words", words);
			if (row == null) {
				row = new JsonObject();
				row.addProperty("words", words);
				row.addProperty("count", 0);
				t.put(t.nextId(), row);
			}
			row.addProperty("count", row.get("count").getAsInt() + 1);
		}
	}

	private static JsonObject row(StubServer s, String table, String id) {
		return id == null ? null : s.table(table).find("id", id);
	}

	/** Removes a comment or like and lowers its post's count. */
	private static Reply remove(StubServer s, String table, String id, String countField) {
		JsonObject row = row(s, table, id);
		if (row == null) {
			return Reply.status(404);
		}
		s.table(table).remove(row.get("key").getAsInt());
		JsonObject post = row(s, POSTS, str(row, "postId"));
		if (post != null) {
			synchronized (post) {
				post.addProperty(countField, Math.max(0, post.get(countField).getAsInt() - 1));
			}
		}
		return Reply.ok(null);
	}

	private static boolean matches(JsonObject row, String field, String want) {
		return want == null || want.isEmpty() || want.equals(str(row, field));
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static JsonArray page(List<JsonObject> rows, int page) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, page - 1) * PAGE_SIZE;
		for (int i = from; i < rows.size() && i < from + PAGE_SIZE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}
}
