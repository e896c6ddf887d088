package com.evterio.base.ui.presenter;

/**
 * Shared card factory kept by RippleApi (created lazily by getCardFactory()).
 */
public class CardFactory {
}
