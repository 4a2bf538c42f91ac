/*
 * Defines the card-game event types and a singleton whose send methods build those events and post
 * them on the default greenrobot EventBus. Each event is a static nested subclass of BaseEvent
 * that carries plain fields with getters and setters. A send method creates a fresh instance on
 * every call, copies its arguments in through the setters and posts it, so subscribers registered
 * for that class receive it. The factory keeps no state besides its own instance, so callers only
 * need to obtain it through getInstance first. Several event classes have no send method here and
 * must be built and posted directly by whoever raises them.
 */
package com.caldario.xixinbase.modules.cardgame.event;

import com.caldario.xixinbase.event.BaseEvent;
import com.caldario.xixinbase.modules.cardgame.bean.BigDevil;
import com.caldario.xixinbase.modules.cardgame.bean.Card;
import com.caldario.xixinbase.modules.cardgame.bean.CardArena;
import com.caldario.xixinbase.modules.cardgame.bean.CardDownTim;
import com.caldario.xixinbase.modules.cardgame.bean.CardPieceMall;
import com.caldario.xixinbase.modules.cardgame.bean.CardProfit;
import com.caldario.xixinbase.modules.cardgame.bean.GiftQianDaoPacks;
import com.caldario.xixinbase.modules.cardgame.bean.StarPet;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;

import de.greenrobot.event.EventBus;

public class CardGameEventFactory {

    /**
     * Filled lazily by getInstance; the private constructor keeps any other class from creating
     * further instances.
     */
    private static CardGameEventFactory cardGameEventFactory;
    private CardGameEventFactory(){

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * second test inside the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static CardGameEventFactory getInstance(){
        if (cardGameEventFactory == null) {
            synchronized (CardGameEventFactory.class){
                if (cardGameEventFactory == null) {
                    cardGameEventFactory = new CardGameEventFactory();
                }
            }
        }
        return cardGameEventFactory;
    }

    /**
     * Carries no data; subscribers react to the event's type alone.
     */
    public static class AcceptNewDlb extends BaseEvent{

    }

    /**
     * A new event object is posted on each call, so no instance is shared between posts.
     */
    public void sendUpdateDlbEventBus(){
        AcceptNewDlb acceptNewDlb = new AcceptNewDlb();
        EventBus.getDefault().post(acceptNewDlb);
    }

    /**
     * Both fields stay 0 unless set.
     */
    public static class UpdateZkPrice extends BaseEvent{
        private int fee;
        private int feeType;

        public int getFee() {
            return fee;
        }

        public void setFee(int fee) {
            this.fee = fee;
        }

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }
    }

    /**
     * The feetype argument is stored in the event's feeType field, and fee is stored unchanged.
     */
    public void sendUpdateZkPriceEventBus(int fee, int feetype){
        UpdateZkPrice updateZkPrice = new UpdateZkPrice();
        updateZkPrice.setFee(fee);
        updateZkPrice.setFeeType(feetype);
        EventBus.getDefault().post(updateZkPrice);
    }

    /**
     * Bundles an int type code with four payload objects; any payload that is not set stays null.
     */
    public static class CardGameRefreshHotTime extends BaseEvent {
        private int type;
        private CardArena cardArena;
        private CardProfit cardProfit;
        private CardDownTim cardDownTim;
        private CardPieceMall cardPieceMall ;

        public CardProfit getCardProfit() {
            return cardProfit;
        }

        public void setCardProfit(CardProfit cardProfit) {
            this.cardProfit = cardProfit;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public CardDownTim getCardDownTim() {
            return cardDownTim;
        }

        public void setCardDownTim(CardDownTim cardDownTim) {
            this.cardDownTim = cardDownTim;
        }

        public CardPieceMall getCardPieceMall() {
            return cardPieceMall;
        }

        public void setCardPieceMall(CardPieceMall cardPieceMall) {
            this.cardPieceMall = cardPieceMall;
        }

        public CardArena getCardArena() {
            return cardArena;
        }

        public void setCardArena(CardArena cardArena) {
            this.cardArena = cardArena;
        }
    }



    /**
     * All four objects are stored exactly as passed, nulls included, so a subscriber sees null for
     * any payload the caller left out, whatever the type code is.
     */
    public void sendRefreshHotTimeEventBus(int type, CardArena cardArena, CardProfit cardProfit, CardDownTim cardDownTim, CardPieceMall cardPieceMall) {
        CardGameRefreshHotTime cardGameRefreshHotTime = new CardGameRefreshHotTime();
        cardGameRefreshHotTime.setType(type);
        cardGameRefreshHotTime.setCardArena(cardArena);
        cardGameRefreshHotTime.setCardProfit(cardProfit);
        cardGameRefreshHotTime.setCardDownTim(cardDownTim);
        cardGameRefreshHotTime.setCardPieceMall(cardPieceMall);
        EventBus.getDefault().post(cardGameRefreshHotTime);
    }

    /**
     * Pairs a card with an int action code; they default to null and 0.
     */
    public static class UpdateGameCardStatus extends BaseEvent{
        private Card card;
        private int action;

        public Card getCard() {
            return card;
        }

        public void setCard(Card card) {
            this.card = card;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }
    }

    /**
     * Sets both the card and the action from the arguments, unlike the no-argument overload below.
     */
    public void sendUpdateGameCardEventBus(Card card, int action) {
        UpdateGameCardStatus updateGameCardStatus = new UpdateGameCardStatus();
        updateGameCardStatus.setCard(card);
        updateGameCardStatus.setAction(action);
        EventBus.getDefault().post(updateGameCardStatus);
    }

    /**
     * Posts the event with no card and action 0, so subscribers of this class must handle a null
     * card.
     */
    public void sendUpdateGameCardEventBus() {
        UpdateGameCardStatus updateGameCardStatus = new UpdateGameCardStatus();
        EventBus.getDefault().post(updateGameCardStatus);
    }




    /**
     * No send method for this event exists in the factory, so the poster must create it and set
     * position, which otherwise stays 0.
     */
    public static class UpdateMyRanking extends BaseEvent{
        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * The field has package access as well as accessors, so code in this package can also read or
     * assign it directly.
     */
    public static class UpdateGameCardQianDao extends BaseEvent{
        GiftQianDaoPacks giftQianDaoPacks;

        public GiftQianDaoPacks getGiftQianDaoPacks() {
            return giftQianDaoPacks;
        }

        public void setGiftQianDaoPacks(GiftQianDaoPacks giftQianDaoPacks) {
            this.giftQianDaoPacks = giftQianDaoPacks;
        }
    }




    /**
     * Carries no data; like AcceptNewDlb, only its type matters to subscribers.
     */
    public static class UpdateBigDevilRanking extends BaseEvent{
    }


    /**
     * cardId is null until set, and no factory method fills it.
     */
    public static class GetGameCardId extends BaseEvent{
        private String cardId;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }


    public static class UpdateHotTaskFragmentResultTime extends BaseEvent{
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Posts the index as given, with no range check at this point.
     */
    public void sendUpdateHotTaskFragmentResultEventBus(int index){
        UpdateHotTaskFragmentResultTime updateDevilBloodEvent = new UpdateHotTaskFragmentResultTime();
        updateDevilBloodEvent.setIndex(index);
        EventBus.getDefault().post(updateDevilBloodEvent);
    }

    /**
     * Holds one BigDevil reference, null until set.
     */
    public static class UpdateDevilBloodEvent extends BaseEvent{
        private BigDevil bigDevil;

        public BigDevil getBigDevil() {
            return bigDevil;
        }

        public void setBigDevil(BigDevil bigDevil) {
            this.bigDevil = bigDevil;
        }
    }

    /**
     * The reference is stored as is, so a null argument yields an event with a null payload.
     */
    public void sendUpdateDevilBloodEventBus(BigDevil bigDevil){
        UpdateDevilBloodEvent updateDevilBloodEvent = new UpdateDevilBloodEvent();
        updateDevilBloodEvent.setBigDevil(bigDevil);
        EventBus.getDefault().post(updateDevilBloodEvent);
    }

    /**
     * score stays 0 unless set; the factory has no sender for this event.
     */
    public static class UpdateDreamScore extends BaseEvent {
        private int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    /**
     * Wraps a ZhuanKan object from the topic module, null until set.
     */
    public static class UpdateDreamGold extends BaseEvent {
        private ZhuanKan zhuanKan;

        public ZhuanKan getZhuanKan() {
            return zhuanKan;
        }

        public void setZhuanKan(ZhuanKan zhuanKan) {
            this.zhuanKan = zhuanKan;
        }
    }


    /**
     * Holds one Card reference, null until set.
     */
    public static class UpdateMainScrolCard extends BaseEvent {
        private Card card;

        public Card getCard() {
            return card;
        }

        public void setCard(Card card) {
            this.card = card;
        }
    }

    /**
     * Stores the card reference without checking it.
     */
    public void sendUpdateMainScrolCardEventBus(Card card){
        UpdateMainScrolCard updateMainScrolCard =new UpdateMainScrolCard();
        updateMainScrolCard.setCard(card);
        EventBus.getDefault().post(updateMainScrolCard);
    }

    /**
     * refreshTime starts false, and only setRefreshTime changes it.
     */
    public static class UpdateCardGold extends BaseEvent {
        private int gold;
        private boolean refreshTime = false;

        public int getGold() {
            return gold;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public boolean isRefreshTime() {
            return refreshTime;
        }

        public void setRefreshTime(boolean refreshTime) {
            this.refreshTime = refreshTime;
        }
    }

    /**
     * Only the gold amount is set here, so every event posted by this method carries refreshTime
     * false; an event with true has to be built and posted directly.
     */
    public void sendUpdateCardGoldEventBus(int gold){
        UpdateCardGold updateCardGold =new UpdateCardGold();
        updateCardGold.setGold(gold);
        EventBus.getDefault().post(updateCardGold);
    }

    public static class UpdateStarPet extends BaseEvent {
        private StarPet starPet;

        public StarPet getStarPet() {
            return starPet;
        }

        public void setStarPet(StarPet starPet) {
            this.starPet = starPet;
        }
    }

    /**
     * Posts the StarPet object exactly as passed.
     */
    public void sendUpdateStarPetEventBus(StarPet starPet){
        UpdateStarPet updateStarPet =new UpdateStarPet();
        updateStarPet.setStarPet(starPet);
        EventBus.getDefault().post(updateStarPet);
    }

    /**
     * Carries only a pet id string, unlike UpdateStarPet, which carries the whole StarPet object.
     */
    public static class UpdateHotPetState extends BaseEvent {
        private String petId;

        public String getPetId() {
            return petId;
        }

        public void setPetId(String petId) {
            this.petId = petId;
        }
    }

    /**
     * A null petId is posted as null, since nothing checks the argument.
     */
    public void sendUpdateHotPetStateEventBus(String petId){
        UpdateHotPetState updateStarPet =new UpdateHotPetState();
        updateStarPet.setPetId(petId);
        EventBus.getDefault().post(updateStarPet);
    }

}
