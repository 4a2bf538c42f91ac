/*
 * Publishes image compression status on the default EventBus. One shared factory builds a status
 * event that holds a status code and the result list, then posts it to subscribers.
 */
package com.caldario.xixinbase.util.lgimagecomprseeor;

import com.caldario.xixinbase.event.BaseEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LGImgEventFactory {

    private static LGImgEventFactory instance;

    /**
     * Creates the shared instance on the first call. The second null check inside the lock stops
     * two threads that both saw null from each creating one.
     */
    public static LGImgEventFactory getInstance() {
        if (instance == null) {
            synchronized (LGImgEventFactory.class) {
                if (instance == null) {
                    instance = new LGImgEventFactory();
                }
            }
        }
        return instance;
    }

    private LGImgEventFactory() {
    }

    /**
     * Builds a new event on every call and posts it. The setter stores the caller's list
     * reference, so subscribers get that same list object.
     */
    public void sendLGImgCompressorStatusEvent(int stuts, ArrayList<LGImgCompressor.CompressResult> compressResult) {
        LGImgCompressorStatusEvent mLGImgCompressorStatusEvent = new LGImgCompressorStatusEvent();
        mLGImgCompressorStatusEvent.setStuts(stuts);
        mLGImgCompressorStatusEvent.setCompressResults(compressResult);
        EventBus.getDefault().post(mLGImgCompressorStatusEvent);
    }

    /**
     * Event carried on the bus; subscribers read its status code and compression results.
     */
    public static class LGImgCompressorStatusEvent extends BaseEvent {
        private int stuts;
        private ArrayList<LGImgCompressor.CompressResult> compressResults;

        public int getStuts() {
            return stuts;
        }

        public void setStuts(int stuts) {
            this.stuts = stuts;
        }

        public ArrayList<LGImgCompressor.CompressResult> getCompressResults() {
            return compressResults;
        }

        public void setCompressResults(ArrayList<LGImgCompressor.CompressResult> compressResults) {
            this.compressResults = compressResults;
        }
    }
}
