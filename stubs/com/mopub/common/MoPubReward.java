// Stand-in for MoPub's MoPubReward: what a completed rewarded video grants.
package com.mopub.common;

public final class MoPubReward {

    private final boolean success;
    private final String label;
    private final int amount;

    private MoPubReward(boolean success, String label, int amount) {
        this.success = success;
        this.label = label;
        this.amount = amount;
    }

    public static MoPubReward success(String rewardLabel, int amount) {
        return new MoPubReward(true, rewardLabel, amount);
    }

    public boolean isSuccessful() {
        return success;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
