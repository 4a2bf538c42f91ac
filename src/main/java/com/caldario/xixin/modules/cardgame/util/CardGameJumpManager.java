/*
 * Launches the card-game screens as static one-shot helpers. Each method builds its Intent through
 * the inherited getBaseIntent, always with R.string.space as the first argument, then attaches
 * extras and starts the target. Extras travel under string keys such as "INTENT_FLAG_OBJ" and
 * "INTENT_FLAG_ACTION", so a receiving activity must read the same literal; renaming a key here
 * silently leaves the reader with no value. The ForResult variants differ only in who calls
 * startActivityForResult, which decides where the result is delivered.
 */
package com.caldario.xixin.modules.cardgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.cardgame.ui.BaseStarActivity;
import com.caldario.xixin.modules.cardgame.ui.BigDevilActivity;
import com.caldario.xixin.modules.cardgame.ui.BuyGameCardActivity;
import com.caldario.xixin.modules.cardgame.ui.DiscussPetDetailActivity;
import com.caldario.xixin.modules.cardgame.ui.DreamArenaActivity;
import com.caldario.xixin.modules.cardgame.ui.GameCardBagActivity;
import com.caldario.xixin.modules.cardgame.ui.GameCardInfoActivity;
import com.caldario.xixin.modules.cardgame.ui.GameCardPieceAndMallActivity;
import com.caldario.xixin.modules.cardgame.ui.GameCardProfitActivity;
import com.caldario.xixin.modules.cardgame.ui.GameCardRelationActivity;
import com.caldario.xixin.modules.cardgame.ui.PKActivity;
import com.caldario.xixin.modules.cardgame.ui.RobGoldDescActivity;
import com.caldario.xixin.modules.cardgame.ui.VictoryPirzeActivity;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardDownTim;
import com.caldario.xixinbase.modules.cardgame.bean.CardPieceMall;
import com.caldario.xixinbase.modules.cardgame.bean.GiftQianDaoPacks;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.relation.bean.Arena;
import com.caldario.xixinbase.util.ActivityJumpManager;

import java.util.ArrayList;

/**
 * Holds no fields, so nothing is shared between calls and the methods can be called in any order;
 * subclassing ActivityJumpManager is what gives access to getBaseIntent.
 */
public class CardGameJumpManager extends ActivityJumpManager {

    /**
     * The CardDownTim is stored under "INTENT_FLAG_OBJ" as given, and it may be null: CardUtils
     * passes null for task type 4.
     */
    public static void jumpToGetCardActivity(Activity activity, CardDownTim mCardDownTim) {
        Intent intent = getBaseIntent(R.string.space, activity, BuyGameCardActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", mCardDownTim);
        activity.startActivity(intent);
    }

    public static void jumpToDreamArenaActivity(Context context) {
        Intent intent = getBaseIntent(R.string.space, context, DreamArenaActivity.class);
        context.startActivity(intent);
    }

    /**
     * The result comes back to this activity's onActivityResult tagged with requestCode.
     */
    public static void jumpToDreamArenaActivityFroResult(Activity activity, int requestCode) {
        Intent intent = getBaseIntent(R.string.space, activity, DreamArenaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The activity only supplies the Context for the Intent; because the fragment starts it, the
     * result goes to the fragment's onActivityResult rather than the host activity's.
     */
    public static void jumpToDreamArenaActivityFragmentFroResult(Activity activity, Fragment fragment, int requestCode) {
        Intent intent = getBaseIntent(R.string.space, activity, DreamArenaActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload stores the caller's pkType under "INTENT_FLAG_ID", while the other PK launches
     * use "intent_flag_card_pk_type", so PKActivity finds the type under a different key depending
     * on which overload opened it.
     */
    public static void jumpToPKActivity(Context context, Arena mArena, int pkType) {
        Intent intent = getBaseIntent(R.string.space, context, PKActivity.class);
        intent.putExtra("intent_flag_arena_data", mArena);
        intent.putExtra("INTENT_FLAG_ID", pkType);
        context.startActivity(intent);
    }

    /**
     * Always marks the PK type as 2; the desk pet id goes under "intent_flag_chong_wu_id" and
     * pkWay under "intent_flag_discuss_id".
     */
    public static void jumpToPKActivity(Activity context, int requestCode, String deskCwId, String pkWay) {
        Intent intent = getBaseIntent(R.string.space, context, PKActivity.class);
        intent.putExtra("intent_flag_chong_wu_id", deskCwId);
        intent.putExtra("intent_flag_card_pk_type", 2);
        intent.putExtra("intent_flag_discuss_id", pkWay);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the same three extras as the activity-result overload above, so a change to one must be
     * mirrored in the other; only the receiver of the result differs.
     */
    public static void jumpToPKActivityFragmentForResult(Activity context, Fragment fragment, int requestCode, String deskCwId, String pkWay) {
        Intent intent = getBaseIntent(R.string.space, context, PKActivity.class);
        intent.putExtra("intent_flag_chong_wu_id", deskCwId);
        intent.putExtra("intent_flag_card_pk_type", 2);
        intent.putExtra("intent_flag_discuss_id", pkWay);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts PK with type 1 and no arena, pet or pkWay extras, and does not wait for a result.
     */
    public static void jumpToPKActivity(Context context) {
        Intent intent = getBaseIntent(R.string.space, context, PKActivity.class);
        intent.putExtra("intent_flag_card_pk_type", 1);
        context.startActivity(intent);
    }

    /**
     * Delegates with jumpPinBag 0, the same value the task shortcuts pass when they do not want
     * the alternate tab.
     */
    public static void jumpToGameCardPieceAndMallActivity(Activity activity) {
        jumpToGameCardPieceAndMallActivity(activity, 0);
    }

    /**
     * jumpPinBag is stored under "INTENT_FLAG_ACTION"; CardUtils passes 1 here for task type 6 and
     * 0 via the one-argument overload.
     */
    public static void jumpToGameCardPieceAndMallActivity(Activity activity, int jumpPinBag) {
        Intent intent = getBaseIntent(R.string.space, activity, GameCardPieceAndMallActivity.class);
        intent.putExtra("INTENT_FLAG_ACTION", jumpPinBag);
        activity.startActivity(intent);
    }

    /**
     * Both objects may be null, as for task type 5, and this overload sets no
     * "INTENT_FLAG_ACTION", so the mall reads whatever default it uses for a missing action.
     */
    public static void jumpToGameCardPieceAndMallActivity(Activity activity, CardPieceMall cardPieceMall, GiftQianDaoPacks mGiftQianDaoPacks) {
        Intent intent = getBaseIntent(R.string.space, activity, GameCardPieceAndMallActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", cardPieceMall);
        intent.putExtra("INTENT_FLAG_OBJ_OTHER", mGiftQianDaoPacks);

        activity.startActivity(intent);
    }

    /**
     * "INTENT_FLAG_ACTION" is reused by the bag and mall launches, but each target screen
     * interprets the number on its own.
     */
    public static void jumpToGameCardInfo(Activity activity, Card card, int action) {
        Intent intent = getBaseIntent(R.string.space, activity, GameCardInfoActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", card);
        intent.putExtra("INTENT_FLAG_ACTION", action);
        activity.startActivity(intent);
    }

    public static void jumpToGameCardBag(Activity activity, int jumpPinBag) {
        Intent intent = getBaseIntent(R.string.space, activity, GameCardBagActivity.class);
        intent.putExtra("INTENT_FLAG_ACTION", jumpPinBag);
        activity.startActivity(intent);
    }

    /**
     * The list must be declared as ArrayList: it reaches putExtra through the Serializable
     * overload, and a plain List would match no overload. The main card and the list use separate
     * keys.
     */
    public static void jumpToGameCardRelation(Activity activity, ArrayList<Card> card, Card mainCard) {
        Intent intent = getBaseIntent(R.string.space, activity, GameCardRelationActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", mainCard);
        intent.putExtra("INTENT_FLAG_OBJ_LIST", card);
        activity.startActivity(intent);
    }

    /**
     * Does nothing, without error, when the fragment is null or detached (getActivity() returns
     * null), because there is no Context to build the Intent from.
     */
    public static void jumpToGameCardBagFroResut(Fragment fragment, int action, int requestCode) {
        if (fragment != null && fragment.getActivity() != null) {
            Intent intent = getBaseIntent(R.string.space, fragment.getActivity(), GameCardBagActivity.class);
            intent.putExtra("INTENT_FLAG_ACTION", action);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * This and the rest of the launches below, apart from the pet-detail one, attach no extras
     * beyond what getBaseIntent adds.
     */
    public static void jumpToGameCardProfit(Activity context) {
        Intent intent = getBaseIntent(R.string.space, context, GameCardProfitActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToCardRobGoldInfo(Activity context) {
        Intent intent = getBaseIntent(R.string.space, context, RobGoldDescActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToBigDevilActivity(Context context) {
        Intent intent = getBaseIntent(R.string.space, context, BigDevilActivity.class);
        context.startActivity(intent);
    }

    public static void jumpToBaseStart(Activity context) {
        Intent intent = getBaseIntent(R.string.space, context, BaseStarActivity.class);
        context.startActivity(intent);
    }

    /**
     * The StarPet is placed under "INTENT_FLAG_OBJ", the same key the card and card-draw screens
     * use for their own objects.
     */
    public static void jumpToDiscussPetDetailActivity(Activity context, StarPet mStarPet) {
        Intent intent = getBaseIntent(R.string.space, context, DiscussPetDetailActivity.class);
        intent.putExtra("INTENT_FLAG_OBJ", mStarPet);
        context.startActivity(intent);
    }

    /**
     * Takes any Context, like the dream-arena, big-devil and type-1 PK launches, because it only
     * calls startActivity and never asks for a result.
     */
    public static void jumpToVictoryPrizeActivity(Context context) {
        Intent intent = getBaseIntent(R.string.space, context, VictoryPirzeActivity.class);
        context.startActivity(intent);
    }
}
