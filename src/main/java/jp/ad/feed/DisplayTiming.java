package jp.ad.feed;

/**
 * The two display timings passed to dialog factories and block predicates.
 */
public enum DisplayTiming
{
    ON_EXIT,
    ON_DEMAND
}
