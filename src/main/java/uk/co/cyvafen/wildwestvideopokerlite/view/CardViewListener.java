package uk.co.cyvafen.wildwestvideopokerlite.view;

public interface CardViewListener {

    /**
     * method will be called by views when the CardView control changes state (e.g. from
     * "Dealing" to "Dealt" etc.) so that attached screens may adjust their own content
     * appropriately
     */
    void onCardViewStateChanged(int state);
};
