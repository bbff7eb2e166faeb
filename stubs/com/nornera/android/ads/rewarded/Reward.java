// Stand-in for the com.nornera ads SDK's Reward: the item and amount a watched rewarded ad grants.
package com.nornera.android.ads.rewarded;

public class Reward {

    private final String item;
    private final int amount;

    public Reward(String item, int amount) {
        this.item = item;
        this.amount = amount;
    }

    public String getItem() {
        return item;
    }

    public int getAmount() {
        return amount;
    }
}
