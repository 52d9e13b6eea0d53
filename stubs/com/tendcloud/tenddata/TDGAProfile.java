// Replacement for TalkingData's player profile (not available here): recorded through TalkingDataGA.
package com.tendcloud.tenddata;

public class TDGAProfile {
    private final String profileId;

    public enum ProfileType {
        ANONYMOUS
    }

    private TDGAProfile(String profileId) {
        this.profileId = profileId;
    }

    public static TDGAProfile setProfile(String profileId) {
        return new TDGAProfile(profileId);
    }

    public void setProfileType(ProfileType type) {
        TalkingDataGA.record("profile " + profileId + " " + type);
    }
}
