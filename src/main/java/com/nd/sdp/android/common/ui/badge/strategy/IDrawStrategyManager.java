package com.nd.sdp.android.common.ui.badge.strategy;

/**
 * Chooses the draw strategy by type name; strategies added under a name replace the built-in
 * "num", "text" and "dot" ones.
 */
public interface IDrawStrategyManager {
    void setCurrentType(String type);

    void addStrategy(String type, IDrawStrategy strategy);

    void removeStrategy(String type);
}
