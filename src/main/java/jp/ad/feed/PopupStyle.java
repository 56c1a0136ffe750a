package jp.ad.feed;

/**
 * Two popup styles, either an image popup or plain text.
 */
public enum PopupStyle
{
    POPUP_IMAGE,
    PLAIN_TEXT
}
