/*
 * Runs picture compression on the IntentService worker thread, one intent at a time.
 * startActionCompress packs a CompressServiceParam into an intent for this service. onHandleIntent
 * skips intents without this action or param, posts a begin event, compresses, and posts an end
 * event carrying a list with that single result.
 */
package com.caldario.xixinbase.util.lgimagecomprseeor;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Compresses pictures one after another in the background; tells of the start and, with the
 * result, of the end of each on EventBus (LGImgEventFactory).
 */
public class LGImgCompressorIntentService extends IntentService
{
    /**
     * Intents carrying any other action are skipped by onHandleIntent.
     */
    private static final String ACTION_COMPRESS = "com.caldario.kehoubang.action.COMPRESS";

    public LGImgCompressorIntentService()
    {
        super("LGImgCompressorIntentService");
    }

    public static void startActionCompress(Context context, CompressServiceParam param)
    {
        Intent intent = new Intent(context, LGImgCompressorIntentService.class);
        intent.setAction(ACTION_COMPRESS);
        intent.putExtra(LGImgConstanse.COMPRESS_PARAM, param);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent == null || !ACTION_COMPRESS.equals(intent.getAction()))
        {
            return;
        }
        CompressServiceParam param = (CompressServiceParam) intent.getSerializableExtra(LGImgConstanse.COMPRESS_PARAM);
        if (param == null)
        {
            return;
        }
        // The begin event carries no results; only the end event holds them.
        LGImgEventFactory.getInstance().sendLGImgCompressorStatusEvent(LGImgConstanse.LGIMG_FLAG_BEGAIIN, null);
        ArrayList<LGImgCompressor.CompressResult> results = new ArrayList<LGImgCompressor.CompressResult>();
        results.add(LGImgCompressor.compress(param));
        LGImgEventFactory.getInstance().sendLGImgCompressorStatusEvent(LGImgConstanse.LGIMG_FLAG_END, results);
    }
}
