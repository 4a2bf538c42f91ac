/*
 * Sends periodic heartbeat packets through SocketCommend without owning a timer. startBeat
 * registers it with the shared MsgCloudTimerTask, whose ticks call run, and run sends a packet
 * with only a header once the ticks cover the configured duration. stopBeat only unregisters it
 * and leaves the shared timer running.
 */
package com.caldario.msgcloud.util;

import com.caldario.tcplib.nettao.SocketCommend;
import com.caldario.tcplib.nettao.pkg.NetPkg;
import com.caldario.tcplib.nettao.pkg.PkgHead;

public class HeartBeatTask implements Runnable
{
    private final int ver = 1;
    private long duration = 1000;
    /**
     * Counts ticks since the last heartbeat; stopBeat does not reset it, so a restarted beat
     * resumes the old count.
     */
    private int count = 0;
    private boolean isStart = false;
    private SocketCommend.SendContext context;

    public HeartBeatTask(SocketCommend.SendContext context, long duration)
    {
        this.context = context;
        this.duration = duration;
    }

    public void sendContext(SocketCommend.SendContext context)
    {
        this.context = context;
    }

    public void startBeat()
    {
        if (!isStart)
        {
            MsgCloudTimerTask.getInstance().start();
            MsgCloudTimerTask.getInstance().registerListener(this);
            isStart = true;
        }
    }

    public void stopBeat()
    {
        if (isStart)
        {
            MsgCloudTimerTask.getInstance().removeListener(this);
            isStart = false;
        }
    }

    @Override
    public void run()
    {
        // With duration 5000 the products are 2000, 4000, then 6000, so every third tick sends.
        // Any duration up to 2000 sends on every tick.
        count++;
        // called once per timer tick; send a heartbeat once the ticks add up to duration
        if (count * MsgCloudTimerTask.DURATION >= duration)
        {
            count = 0;
            sendRequest();
        }
    }

    private void sendRequest()
    {
        NetPkg pkg = new NetPkg();
        pkg.setPkgHead(getHead());
        SocketCommend.getInstance().sendPkg(pkg, context);
    }

    private PkgHead getHead()
    {
        PkgHead head = new PkgHead();
        head.setCmd(1);
        head.setVer(ver);
        return head;
    }
}
