/*
 * Uploads local files to a server over a socket command layer, queueing them and running at most
 * three at a time. sendFile checks the network and path, then on a worker thread either attaches
 * the caller's callback to an upload of the same path or queues the file in file2Send.
 * getUploadServerLocation() moves queued files into fileInSending and starts a chain:
 * service-enter request, uploadServerLocationCallback, takeRight, takeRightCallback, head request,
 * then TransferFileCallback streaming blocks and sending a finish request. sendFileSuccess or a
 * final handlerException removes the file and pulls the next one. Each FileInfo carries its own
 * state, stream, context and TimerCount watchdog.
 */
package com.caldario.msgcloud.file;

import com.caldario.libs.utils.NetworkUtils;
import com.caldario.msgcloud.Configuration;
import com.caldario.msgcloud.MsgCloudCommand;
import com.caldario.msgcloud.file.proto.FileUpload;
import com.caldario.msgcloud.file.proto.ServiceEnter;
import com.caldario.msgcloud.file.util.ServiceEnterKey;
import com.caldario.msgcloud.i.TakeRightCallback;
import com.caldario.msgcloud.login.TakeRightService;
import com.caldario.msgcloud.login.bean.MCToken;
import com.caldario.tcplib.nettao.NetSocketHandler;
import com.caldario.tcplib.nettao.SampleCmdHandler;
import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;
import com.caldario.tcplib.util.Action;
import com.caldario.tcplib.util.MD5;
import com.caldario.tcplib.util.RC4;
import com.google.protobuf.ByteString;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.nio.channels.ClosedChannelException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.Adler32;

import org.jboss.netty.channel.ConnectTimeoutException;

public class FileUploadService {
    /** handler 回调标识*/
    private static final int HANDLER_FLAG_PROGRESS  = 1;
    private static final int HANDLER_FLAG_ERROR     = 2;
    private static final int HANDLER_FLAG_SUCCESS   = 0;
    /**
     * Milliseconds of silence after the last refreshTimer before TimerCount treats the upload as
     * timed out; with checks every DURATION (5000 ms), a stall is noticed between 15 and 20
     * seconds after the last refresh.
     */
    private static final int TIME_OUT = 15 * 1000;
    private static final int VER_CODE = 1;
    /**
     * handlerException retries while retryCount is below this, so a file gets its first attempt
     * plus three retries (counts 0, 1, 2 retry; the fourth failure is reported).
     */
    private static final int RETRY_COUNT = 3;
    private static final int DURATION = 5000;
    private static final String ERROR_MSG_NO_NET = "NO_NET";
    // 最多同时发送三个文件
    private static final int LIMITE_SEND_FILE = 3;
    
    /**
     * Must be set before any upload reaches takeRight, which reads the token and its message
     * server without a null check.
     */
    private MCToken token;
    private MsgCloudCommand command;
    
    
    public FileUploadService(MsgCloudCommand command){
        this.command = command;
    }
    
    public void setToken(MCToken token){
        this.token = token;
    }
    
    /**
     * @param fileInfo 待上传文件信息
     */
    public void sendFile(FileInfo fileInfo){
        // getErrorCode maps this message to ERROR_CODE_NO_NET, which is never retried, so
        // callbacks get the error at once.
        if(!NetworkUtils.isOnline()){
            handlerException(new Exception(ERROR_MSG_NO_NET), fileInfo);
            return;
        }
        if(fileInfo.filePath == null){
            handlerException(new FileNotFoundException(), fileInfo);
            return;
        }
        // Cleared on every send so that callbacks of this and later files fire again after a
        // cancelAll().
        isCancelAll = false;
        // The watchdog is created idle; the first refreshTimer() call, in
        // getUploadServerLocation(FileInfo), starts it.
        fileInfo.setTimer(new TimerCount(fileInfo));
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(fileInfo.filePath);
                // An empty file is reported as not found, so totalLength is always positive once
                // sending starts.
                if(!file.exists() || file.length() <= 0){
                    handlerException(new FileNotFoundException(), fileInfo);
                }else{
                    // A file already queued or in flight with the same path only gains this
                    // callback; nothing new is sent for it.
                    boolean bln = compareFileExist(fileInfo);
                    if(!bln){
                        synchronized (file2Send) {
                            boolean success = file2Send.offer(fileInfo);
                            if(!success){
                                return;
                            }
                        }
                        try {
                            // Starts whichever file is at the head of the queue, not necessarily
                            // this one; if three are already sending it does nothing, and this
                            // file waits until a success or final failure pulls it.
                            getUploadServerLocation();
                        } catch (Exception e) {
                            handlerException(e, fileInfo);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
        
    }
    
    /**
     * 停止上传队列里所有文件
     */
    public void cancelAll(){
        // Set before the lists are cleared so callbacks still arriving for in-flight files stop
        // notifying listeners.
        isCancelAll = true;
        List<FileInfo> sending;
        // Locks are taken in the same nesting order as in getUploadServerLocation(), file2Send
        // then fileInSending.
        synchronized (file2Send) {
            synchronized (fileInSending) {
                sending = new ArrayList<FileInfo>(fileInSending);
                file2Send.clear();
                fileInSending.clear();
            }
        }
        // Only the watchdogs are stopped; sockets already open for these files are not closed
        // here.
        for(FileInfo f : sending){
            f.cancelTimer();
        }
    }
    
    /**
     * Starts at most one file per call. It returns null when LIMITE_SEND_FILE files are in flight
     * or nothing is queued; otherwise it moves the queue head into fileInSending and sends its
     * service-enter request. For example, with three sending and two queued it returns null, and
     * each later finish starts one more.
     */
    private FileInfo getUploadServerLocation() throws Exception{
        FileInfo file;
        synchronized (file2Send) {
            synchronized (fileInSending) {
                if(fileInSending.size() >= LIMITE_SEND_FILE){
                    return null;
                }
                
                if(file2Send.size() > 0){
                    file = file2Send.poll();
                    fileInSending.offer(file);
                }else{
                    return null;
                }
            }
        }
        try {
            getUploadServerLocation(file);
        } catch (Exception e) {
            // Failures go through the same retry or drop logic as socket errors.
            handlerException(e, file);
        }
        return file;
    }
    
    private void takeRight(FileInfo fileInfo) {
        // A new TakeRightService is built per attempt; replies with command 101 or 4001 on this
        // context reach TransferFileCallback, and TransferFileCallback.callBack forwards 4001 back
        // to this service.
        TakeRightService takeRightService = new TakeRightService(token, token.getTcpMessageServer());
        // handler class
        Map<Integer, Class> handlerClazzs = new HashMap<Integer, Class>();
        handlerClazzs.put(101, SampleCmdHandler.class);
        handlerClazzs.put(4001, SampleCmdHandler.class);
        // context
        SocketCommend.SendContext context = new SocketCommend.SendContext();
        context.action = fileInfo.action;
        context.callback = new TransferFileCallback();
        context.handlerClass = handlerClazzs;
        context.tag = fileInfo;
        
        // This context is reused for the head, block and finish packets, and is what
        // handlerException and sendFileSuccess close.
        fileInfo.context = context;
        fileInfo.service = takeRightService;
        
        takeRightService.setTakeRightCallback(takeRightCallback);
        // The result comes back through takeRightCallback: success sends the head request, failure
        // reports or re-logs in.
        takeRightService.getRight(fileInfo, context);
        fileInfo.refreshTimer();
    }
    
    /**
     * 获取上传服务器地址
     */
    private void getUploadServerLocation(FileInfo fileInfo) throws Exception {
        // Asks for the entry registered under the file's business key; the reply, command 103, is
        // parsed by uploadServerLocationCallback.
        ServiceEnter.ServiceEnterReq.Builder build = ServiceEnter.ServiceEnterReq.newBuilder();
        build.setDwuserId(fileInfo.fromUserId);
        build.setCtermType(fileInfo.termType);
        build.addKeys(ServiceEnterKey.getEnterKeyByBusiness(fileInfo.business));
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        build.build().writeTo(bos);
        byte[] bytes = bos.toByteArray();
        bos.close();
        
        NetPkg netPkg = new NetPkg();
        PkgHead  nettaoHead = new PkgHead(); 
        nettaoHead.setCmd(102);
        nettaoHead.setVer(VER_CODE);
        nettaoHead.setCrypto((byte) 1);
        netPkg.setPkgHead(nettaoHead);
        netPkg.setPkgData(bytes);
        
        
        Map<Integer, Class> handlerClazzs = new HashMap<Integer, Class>();
        handlerClazzs.put(103, SampleCmdHandler.class);
        
        SocketCommend socketCommend = SocketCommend.getInstance();
        SocketCommend.SendContext context = new SocketCommend.SendContext();
        // The action for this request comes from Configuration; the decoded reply later replaces
        // fileInfo.action for the upload itself.
        context.action = Configuration.getAction().getFileEnterAction(ServiceEnterKey.getEnterKeyByBusiness(fileInfo.business));
        context.callback = uploadServerLocationCallback;
        context.handlerClass = handlerClazzs;
        context.tag = fileInfo;
        
        // Replaces any context left from an earlier attempt, so a retry closes and reuses only the
        // newest one.
        fileInfo.context = context;
        
        socketCommend.sendPkg(netPkg, context);
        fileInfo.refreshTimer();
    }
    
    /**
     * 读取并发送下一个文件块
     * @param fileInfo
     * @throws Exception
     */
    private synchronized void transFile(FileInfo fileInfo) throws Exception{
        // Sends the next chunk of up to 1024 bytes as subcommand 2 from the stream opened by the
        // head reply. It runs once after that reply and then once per writeComplete, so blocks go
        // out one at a time. For a 2500-byte file with nothing on the server the blocks are 1024,
        // 1024 and 452 bytes. At end of stream nothing is sent.
        BufferedInputStream bis = fileInfo.bis; 
        byte[] tmpB = new byte[1024];
        int length = bis.read(tmpB);
        if(length != -1){
            Adler32 adler = new Adler32();
            FileUpload.UploadFileBlockReq.Builder build = FileUpload.UploadFileBlockReq.newBuilder();
            build.setBytesfileblock(ByteString.copyFrom(tmpB, 0, length));
            build.setCcompress(0);
            
            
            FileUpload.uploadFileReq.Builder filebuilder = FileUpload.uploadFileReq.newBuilder();
            filebuilder.setDwsubcmd(2);
            filebuilder.setBlockreq(build);
            
            NetPkg pkg = new NetPkg();
            PkgHead head = new PkgHead();
            head.setCmd(100);
            head.setVer(VER_CODE);
            head.setCrypto((byte) 1);
            pkg.setPkgHead(head);
            pkg.setPkgData(filebuilder.build().toByteArray());
            
            // sendedLength counts from the start of the file, including bytes the server already
            // had, so this equality also holds on a resumed upload.
            fileInfo.sendedLength += length;
            
            // Closing the stream and moving to SEND_STATE_SEND_FINISH_BLOCK makes writeComplete
            // send the finish request instead of another block.
            if(fileInfo.sendedLength == fileInfo.totalLength){
                bis.close();
                fileInfo.sendState = FileInfo.SEND_STATE_SEND_FINISH_BLOCK;
            }
            
            System.out.println("FileUploadManager::sendFileHeadReq|sendedLength="+fileInfo.sendedLength+"  "+length);
            SocketCommend.getInstance().sendPkg(pkg,fileInfo.context, false);
            fileInfo.refreshTimer();
        }
    }
    /**
     * 发送上传文件请求
     * @param fileInfo
     * @throws Exception 
     */ 
    private void sendFileHeadReq(FileInfo fileInfo) throws Exception{
        System.out.println("sendFileHeadReq");
        File file = new File(fileInfo.filePath);
        // totalLength is set here, before any block or progress callback uses it.
        fileInfo.totalLength = file.length();
        FileUpload.UploadFileHeadReq.Builder req = FileUpload.UploadFileHeadReq.newBuilder();
        
        req.setDdwfilesize(file.length());
        req.setCencrypttype(0);
        // The head carries the size, the MD5 of the whole file and the Adler-32 of its first
        // megabyte; TransferFileCallback treats a non-empty file key in the reply as a finished
        // upload with no blocks sent.
        String md5 = MD5.encodeFile2HexStr(fileInfo.filePath);
        req.setStrmd5(md5);
        req.setDwfromuserid(fileInfo.fromUserId);
        req.setDwtouserid(fileInfo.toUserId);
        req.setDwfileverifycode(getFileAdler32(fileInfo.filePath));
        req.setCneedcache(fileInfo.needCache);
        req.setCneedcreatesubdir(1);
        req.setStrbusinessname(fileInfo.business);
        // A nonzero fromAppId is sent as the target app id; zero falls back to 2001.
        if(fileInfo.fromAppId != 0){
            req.setDwtoappid(fileInfo.fromAppId);
        }else{
            req.setDwtoappid(2001);
        }
        req.setCtermtype(fileInfo.termType);
        System.out.println("FileUploadManager::sendFileHeadReq|fileName="+fileInfo.filePath+"|fileSize="+file.length()+";adler32="+req.getDwfileverifycode()+";md5="+md5);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        req.build().writeTo(bos);
        byte[] bytes = bos.toByteArray();
        bos.close();
        Adler32 adler32 = new Adler32();
        adler32.update(bytes);
        
        FileUpload.uploadFileReq.Builder fileReqBuilder = FileUpload.uploadFileReq.newBuilder();
        fileReqBuilder.setDwsubcmd(1);
        fileReqBuilder.setHeadreq(req);
        
        NetPkg pkg = new NetPkg();
        PkgHead head = new PkgHead();
        head.setCmd(100);
        head.setVer(VER_CODE);
        head.setCrypto((byte) 1);
        pkg.setPkgHead(head);
        pkg.setPkgData(fileReqBuilder.build().toByteArray());
        
        SocketCommend socketCommend = SocketCommend.getInstance();
        // The reply arrives at TransferFileCallback.callBack while sendState is still
        // SEND_STATE_SEND_HEAD.
        socketCommend.sendPkg(pkg,fileInfo.context, false);
        fileInfo.refreshTimer();
    }
    
    /**
     * 计算文件前 1MB 的 adler32 校验码
     * @param fileName
     * @return
     * @throws Exception
     */
    private int getFileAdler32(String fileName) throws Exception{
        // Reads in 1024-byte chunks and keeps at most FILE_ADLER32_TOTAL_SIZE bytes; a file under
        // 1 MB is checksummed whole. For a 3 MB file, after 1024 full chunks totalLength is
        // 1048576, so the next chunk writes 0 bytes and the loop stops.
        FileInputStream fis = new FileInputStream(fileName);
        BufferedInputStream bis = new BufferedInputStream(fis);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Adler32 adler = new Adler32();
        byte[] tmpB = new byte[1024];
        
        int totalLength = 0;
        int length;
        while((length = bis.read(tmpB)) > 0){
            if(totalLength + length > FILE_ADLER32_TOTAL_SIZE){
                bos.write(tmpB, 0, FILE_ADLER32_TOTAL_SIZE - totalLength);
                break;
            }else{
                bos.write(tmpB, 0, length);
                totalLength += length;
            }
        }
        bis.close();
        fis.close();
        
        adler.update(bos.toByteArray());
        bos.close();
        // Adler-32 fits in 32 bits, so the cast keeps all bits but shows values above 2^31-1 as
        // negative ints.
        return (int) adler.getValue();
    }
    /**
     * 上传成功后通知回调并发送队列中的下一个文件
     * @param fileInfo
     */
    private void sendFileSuccess(FileInfo fileInfo) throws Exception{
        // Closes the context, stops the watchdog and drops the file from fileInSending. Unless
        // cancelAll ran, it notifies every merged callback with the server key and action, then
        // starts the next queued file.
        SocketCommend.getInstance().closeSocket(fileInfo.context);
        fileInfo.refreshTimer();
        fileInfo.cancelTimer();
        synchronized (fileInSending) {
            fileInSending.remove(fileInfo);
            if(!isCancelAll){
                for(UploadFileCallback call:fileInfo.callbacks){
                    call.success(fileInfo.tag, fileInfo.serverKey, fileInfo.action);
                }
            }
            
        }
        // Clearing the watchdog's file and timer makes a pending Task neither fire nor reschedule.
        fileInfo.releaseTimer();
        getUploadServerLocation();
    }
    
    /**
     * Codes passed to UploadFileCallback.error; UNKONWN and SERVER_ERROR are also the codes that
     * make takeRightCallback.failed drop a file instead of re-logging in.
     */
    public static final int ERROR_CODE_SERVER_ERROR = 1;
    public static final int ERROR_CODE_FILE_NOT_FOUND = 2;
    public static final int ERROR_CODE_NO_NET = 3;
    public static final int ERROR_CODE_UNKONWN = 4;
    public static final int ERROR_CODE_CONNECT_TIME_OUT = 5;
    
    /**
     * 处理错误请求
     * @param e
     */
    private synchronized void handlerException(Exception e, FileInfo fileInfo) {
        // Runs synchronized on the service. A connect timeout only closes the socket and returns
        // with the watchdog still running, so after TIME_OUT of silence the Task calls back in
        // with a ConnectException. That exception has no cause, so getErrorCode rates it UNKONWN
        // and it takes the retry path.
        if(fileInfo == null){
            return;
        }
        System.out.println("FileUploadManager::handlerException|"+fileInfo.filePath);
        e.printStackTrace();
        SocketCommend.getInstance().closeSocket(fileInfo.context);
        int errCode = getErrorCode(e);
        if(errCode == ERROR_CODE_CONNECT_TIME_OUT){
            System.out.println("FileUploadManager::handlerException|inconnecttimeoutexception");
            return ;
        }
        fileInfo.cancelTimer();
        // Missing file and no network are final at once; any other error is final only after
        // RETRY_COUNT retries.
        if(errCode == ERROR_CODE_FILE_NOT_FOUND || errCode == ERROR_CODE_NO_NET || fileInfo.retryCount >= RETRY_COUNT){
            fileInSending.remove(fileInfo);
            if(!isCancelAll){
                for(UploadFileCallback call : fileInfo.callbacks){
                    // Every callback merged onto this path gets the same error.
                    call.error(errCode, fileInfo.tag);
                }
            }
            
            try {
                getUploadServerLocation();
            } catch (Exception e1) {
                handlerException(e1, null);
                e.printStackTrace();
            }
        }else{
            try {
                System.out.println("FileUpload::handlerException|retry="+fileInfo.retryCount);
                // A retry closes the block stream, resets progress and starts again from the
                // service-enter request; the head reply's existing size can then let it resume
                // mid-file.
                fileInfo.retryCount++;
                if(fileInfo.bis != null){
                    fileInfo.bis.close();
                    fileInfo.bis = null;
                }
                fileInfo.sendedLength = 0;
                fileInfo.sendState = FileInfo.SEND_STATE_SEND_HEAD;
                getUploadServerLocation(fileInfo);
            } catch (Exception e1) {
                handlerException(e1, fileInfo);
            }
        }
    }
    
    /**
     * Matches by filePath, searching the waiting queue before the in-flight list. A callback
     * instance is added at most once, so sending the same path twice with one callback gives one
     * notification.
     */
    private boolean compareFileExist(FileInfo f){
        if(f.filePath != null){
            synchronized (file2Send){
                for(FileInfo file : file2Send){
                    if(f.filePath.equals(file.filePath)){
                        if(!file.callbacks.contains(f.callback)){
                            file.callbacks.add(f.callback);
                        }
                        return true;
                    }
                }
            }
            
            synchronized (fileInSending){
                for(FileInfo file : fileInSending){
                    if(f.filePath.equals(file.filePath)){
                        if(!file.callbacks.contains(f.callback)){
                            file.callbacks.add(f.callback);
                        }
                        return true;
                    }
                }
            }
            
            
        }
        return false;
    }
    
    /**
     * Network errors are recognised by their cause; file-not-found by the exception or its cause,
     * and no-network by the message. Anything else, including a ConnectException thrown directly,
     * is UNKONWN and retryable.
     */
    private int getErrorCode(Exception e){
        if(e.getCause() instanceof ConnectTimeoutException){
            return ERROR_CODE_CONNECT_TIME_OUT;
        }else if((e.getCause() instanceof ClosedChannelException) 
                || e.getCause() instanceof ConnectException){
            return ERROR_CODE_SERVER_ERROR;
        }else if(e instanceof FileNotFoundException || e.getCause() instanceof FileNotFoundException){
            return ERROR_CODE_FILE_NOT_FOUND;
        }else if(ERROR_MSG_NO_NET.equals(e.getMessage())){
            return ERROR_CODE_NO_NET;
        }else{
            return ERROR_CODE_UNKONWN;
        }
    }
    
    /**
     * Handles every reply on an upload context. Command 4001 goes to the take-right service;
     * everything else is an UploadFileAck, read according to the file's sendState.
     */
    private class TransferFileCallback extends SampleCmdHandler.CallBack{
        @Override
        public void callBack(int cid, NetPkg message, Object tag) throws Exception {
            FileInfo fileInfo = (FileInfo) tag;
            if(message.getPkgHead().getCmd() == 4001){
                fileInfo.service.success(cid, message, tag);
            }else{
                FileUpload.UploadFileAck response = FileUpload.UploadFileAck.parseFrom(message.getPkgData());
                System.out.println("FileUploadManager::transferFileCallback|fileName="+fileInfo.filePath+"|sendState="+fileInfo.sendState+"|IResult="+response.getDwresult()+"|retFileName="+response.getStrfilekey()+"|existLength="+response.getDdwexistfilesize());
                // A nonzero result becomes a plain Exception, rated UNKONWN, so the file is
                // retried or dropped by retry count.
                if(response.getDwresult() == 0){
                    if(fileInfo.sendState == FileInfo.SEND_STATE_SEND_HEAD){       
                        // A non-empty file key in the head reply ends the upload at once with no
                        // blocks sent.
                        if(response.getStrfilekey() != null && !"".equals(response.getStrfilekey().trim())){
                            fileInfo.serverKey = response.getStrfilekey();
                            sendFileSuccess(fileInfo);
                            return;
                        }
                        fileInfo.sendState = FileInfo.SEND_STATE_SEND_FILE;
                        fileInfo.context.isFile = true;
                        
                        FileInputStream fis = new FileInputStream(fileInfo.filePath);
                        BufferedInputStream bis = new BufferedInputStream(fis);
                        // Resumes after bytes the server already has. For a 10000-byte file with
                        // 4096 on the server, the stream skips 4096 and sendedLength starts at
                        // 4096. The remaining 5904 bytes go as five 1024-byte blocks and one of
                        // 784.
                        bis.skip(response.getDdwexistfilesize());
                        fileInfo.sendedLength = response.getDdwexistfilesize();
                        fileInfo.bis = bis;
                        // The session value from this reply's head is stored in the context for
                        // the block and finish packets.
                        fileInfo.context.sess = message.getPkgHead().getRnd_ver();
                        transFile(fileInfo);
                    }
                    // Reached only for the ack to the finish request; that ack supplies the final
                    // server key.
                    if(fileInfo.sendState == FileInfo.SEND_STATE_SEND_FINISH_BLOCK_FINISH){
                        fileInfo.serverKey = response.getStrfilekey();
                        sendFileSuccess(fileInfo);
                    }
                    
                }else{
                    // Any non-zero dwresult is treated as a failure and handed to
                    // handlerException.
                    handlerException(new Exception(), fileInfo);
                }
            }
        }

        @Override
        public void error(Exception e, Object tag) {
            handlerException(e,(FileInfo)tag);
            
        }

        @Override
        public synchronized void writeComplete(NetSocketHandler netSocketHandler, long writeLength, Object tag) throws Exception {
            // Each completed write drives the next step. In SEND_STATE_SEND_FILE it reports
            // progress and sends one block. The two checks run in sequence, so the call that sends
            // the last block also sends the finish request (subcommand 3) right after it. A file
            // whose only block went out from the head reply gets its finish request on the next
            // writeComplete instead.
            FileInfo fileInfo = (FileInfo) tag;
            if(fileInfo.sendState == FileInfo.SEND_STATE_SEND_FILE){
                System.err.println("writeComplete:" + fileInfo.sendedLength);
                
                if(!isCancelAll){
                    for(UploadFileCallback call:fileInfo.callbacks){
                        call.progress(fileInfo.sendedLength, fileInfo.totalLength, fileInfo);
                    }
                }
                transFile(fileInfo);
            }
            if(fileInfo.sendState == FileInfo.SEND_STATE_SEND_FINISH_BLOCK){
                // The state moves before the finish request is sent, so the ack is recognised in
                // callBack and later write completions send nothing more.
                fileInfo.sendState = FileInfo.SEND_STATE_SEND_FINISH_BLOCK_FINISH;
                File file = new File(fileInfo.filePath);
                System.out.println("FileUploadManager::transferFileCallback--writeComplete|fileName="+fileInfo.filePath+"|fileSize="+file.length());
                FileUpload.UploadFileFinishReq.Builder req = FileUpload.UploadFileFinishReq.newBuilder();
                req.setStrlocalfilename(file.getName());
                
                FileUpload.uploadFileReq.Builder build = FileUpload.uploadFileReq.newBuilder();
                build.setDwsubcmd(3);
                build.setFinishreq(req);
                        
                byte[] bytes = build.build().toByteArray();

                Adler32 adler32 = new Adler32();
                adler32.update(bytes);
                
                NetPkg pkg = new NetPkg();
                PkgHead head = new PkgHead();
                head.setCmd(100);
                head.setVer(VER_CODE);
                head.setCrypto((byte) 1);
                pkg.setPkgHead(head);
                pkg.setPkgData(bytes);
                
                SocketCommend socketCommend = SocketCommend.getInstance();
                socketCommend.sendPkg(pkg,fileInfo.context, false);
                fileInfo.refreshTimer();
            }
            
        }
    }
    
    /**
     * 获取上传服务器地址的回调
     */
    private SampleCmdHandler.CallBack uploadServerLocationCallback = new SampleCmdHandler.CallBack(){

        @Override
        public void callBack(int cid, NetPkg message, Object tag) throws Exception {
            ServiceEnter.ServiceEnterAck response = ServiceEnter.ServiceEnterAck.parseFrom(message.getPkgData());
            // The first server entry is RC4-decoded with Action.FILE_KEY, and the resulting string
            // becomes the file's upload action for takeRight.
            String pkgData = new String(RC4.RC4Base(response.getServersList().get(0).getBytesservers().toByteArray(), Action.FILE_KEY));
            FileInfo ui = (FileInfo) tag;
            
            System.out.println("FileUploadManager::uploadServerLocationCallback|fileName=" + ui.filePath+"|pkgData="+pkgData);
            ui.action =  pkgData;
            takeRight(ui);
        }

        @Override
        public void error(Exception e, Object tag) {
            FileInfo ui = (FileInfo) tag;
            // Service-enter failures follow the normal retry or drop rules.
            handlerException(e,ui);
        }
        
    };
    
    /**
     * On success it refreshes the watchdog and sends the head request. On failure, UNKONWN or
     * SERVER_ERROR drops the file, reports the code and starts the next queued file. Any other
     * code asks command to log in again, passing the file through UploadFileLoginCallback.
     */
    private TakeRightCallback takeRightCallback = new TakeRightCallback(){

        @Override
        public void success(Object tag) {
            try {
                FileInfo fileInfo = (FileInfo) tag;
                fileInfo.timer.refreshTime();
                sendFileHeadReq((FileInfo)tag);
            } catch (Exception e) {
                handlerException(e,(FileInfo)tag);
            }
        }

        @Override
        public void failed(int error, Object tag) {
            FileInfo fileInfo = (FileInfo) tag;
            if(error == ERROR_CODE_UNKONWN || error == ERROR_CODE_SERVER_ERROR){
                fileInfo.cancelTimer();
                synchronized (fileInSending) {
                    fileInSending.remove(fileInfo);
                }
                if(fileInfo.callbacks != null){
                    for(UploadFileCallback callback : fileInfo.callbacks){
                        callback.error(error, fileInfo.tag);
                    }
                }
                try {
                    getUploadServerLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                command.reLogin(command.new UploadFileLoginCallback(fileInfo), tag);
            }
            
            
        }
        
    };
    
    /**
     * Files waiting for a slot, guarded by locking the list itself.
     */
    private LinkedList<FileInfo> file2Send = new LinkedList<FileInfo>();
    /**
     * Files in flight, at most LIMITE_SEND_FILE of them, guarded by locking the list itself; a
     * file leaves on success or final failure.
     */
    private LinkedList<FileInfo> fileInSending = new LinkedList<FileInfo>();
    /**
     * While true, progress, success and handlerException error callbacks are skipped; the next
     * sendFile clears it.
     */
    private boolean isCancelAll;
    
    public static class FileInfo{
        /**
         * sendState runs 1 to 4 in order through one upload; a retry resets it to
         * SEND_STATE_SEND_HEAD.
         */
        private static final int SEND_STATE_SEND_HEAD = 1;
        private static final int SEND_STATE_SEND_FILE = 2;
        private static final int SEND_STATE_SEND_FINISH_BLOCK = 3;
        private static final int SEND_STATE_SEND_FINISH_BLOCK_FINISH = 4;
        
        
        public FileInfo(int fromUserId, int toUserId, String filePath, int termType, int fileType, int fromAppId, int toAppId,String business,UploadFileCallback call){
            super();
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            this.filePath = filePath;
            this.callback = call;
            this.termType = termType;
            this.fileType = fileType;
            this.fromAppId = fromAppId;
            this.toAppId = toAppId;
            this.business = business;
            this.callbacks.add(call);
            
            // The business "friendzone" turns needCache off, which the head request sends as
            // cneedcache.
            if("friendzone".equals(business)){
                this.needCache = 0;
            }
        }
        
        public int fromUserId;
        public int toUserId;
        public String filePath;
        public UploadFileCallback callback; 
        private String serverKey;
        /**
         * Bytes accounted so far, including any resumed prefix; the progress callbacks report it
         * against totalLength.
         */
        private long sendedLength;
        public int needCache = 1;
        public int termType;
        public int fileType;
        private int index = 0;
        private long totalLength;
        private String action;
        public int fromAppId;
        public int toAppId;
        public Object tag;
        public int encryptType;
        public String business;
        private int retryCount;
        private BufferedInputStream bis;
        // 1：发送上传请求 2：发送文件 3：文件块发送完毕 4：已发送结束上传请求
        private int sendState = SEND_STATE_SEND_HEAD;
        private SocketCommend.SendContext context;
        /**
         * The constructor's callback plus any added by compareFileExist for repeat sends of the
         * same path; all of them get progress, success and error.
         */
        private List<UploadFileCallback> callbacks = new ArrayList<FileUploadService.UploadFileCallback>();
        TakeRightService service;
        private TimerCount timer;
        
        private void setTimer(TimerCount timerCount){
            this.timer = timerCount;
        }
        
        private void refreshTimer(){
            if(timer != null){
                timer.refreshTime();
            }
            
        }
        
        private void cancelTimer(){
            if(timer != null){
                timer.cancel();
            }
            
        }
        
        /**
         * Detaches the watchdog from this file so a Task still queued stops rescheduling.
         */
        private void releaseTimer(){
            if(timer != null){
                timer.file = null;
                timer.timer = null;
            }
            
        }
        
        @Override
        public boolean equals(Object o) {
            if(o instanceof FileInfo){
                FileInfo file = (FileInfo) o;
                if(file.filePath != null && file.filePath.equals(this.filePath)){
                    return true;
                }
            }
            return false;
            
        }
        
    }
    
    private static final int FILE_ADLER32_TOTAL_SIZE = 1024 * 1024;
    
    public interface UploadFileCallback{
        
        void progress(long sendedLength, long totalLength, Object tag);
        
        void success(Object tag, String serverKey, String action);
        
        void error(int errCode,Object tag);
    }
    
    private class TimerCount{

        /**
         * Null while stopped; refreshTime() starts a new Timer when it is null, and cancel() sets
         * it back to null.
         */
        public  Timer timer;
        private FileInfo file;
        public  long lastModifyTime;
        /**
         * Lock shared by Task.run and cancel() so a check and a cancel do not overlap.
         */
        private Object SYN_TAG = "SYN_TAG";

        public TimerCount(FileInfo fileInfo) {
            this.file = fileInfo;
        }

        private class Task extends TimerTask {
            Task() {
                super();
            }

            @Override
            public void run() {
                // Runs every DURATION ms. If the last refresh is TIME_OUT or more old, it times
                // the file out, outside the lock, by closing its socket and calling
                // handlerException. It reschedules while the timer and file are set and retryCount
                // is at most RETRY_COUNT. With a refresh at 0 s, checks at 5 s and 10 s pass and
                // the 15 s check fires.
                FileInfo timeoutFile = null;
                synchronized (TimerCount.this.SYN_TAG) {
                    long curTime = System.currentTimeMillis();
                    if (curTime - lastModifyTime >= FileUploadService.TIME_OUT) {
                        if(file != null && timer != null){
                            timeoutFile = file;
                        }
                        
                    }
                    if((timer != null) && (file != null) && (file.retryCount <= RETRY_COUNT)){
                        timer.schedule(new Task(), DURATION);
                    }
                }
                if(timeoutFile != null){
                    SocketCommend.getInstance().closeSocket(timeoutFile.context);
                    handlerException(new ConnectException("server not response"), timeoutFile);
                }
            }
        }

        private void startCount() {
            timer = new Timer();
            timer.schedule(new Task(), DURATION);
        }

        public void refreshTime() {
            // Every packet sent refreshes this, so only a stall between sends counts toward
            // TIME_OUT.
            lastModifyTime = System.currentTimeMillis();
            if (timer == null) {
                startCount();
            }
        }

        /**
         * purge drops cancelled tasks, and nulling the timer lets the next refreshTime start a
         * fresh one, as a retry does.
         */
        public void cancel() {

            synchronized (SYN_TAG) {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }

        }

    }
    
}
