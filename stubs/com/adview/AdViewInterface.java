package com.adview;

/**
 * Stand-in for the ad SDK's callback interface, which no registry serves. Ad services are not
 * rebuilt here: this holds only the two callbacks that TurerActivity implements.
 */
public interface AdViewInterface {
    void onClickAd();

    void onDisplayAd();
}
