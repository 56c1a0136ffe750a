/*
 * Per-dialog state: the content index shown, -1 when none, and the landing URL cached after the
 * first click.
 */
package jp.ad.feed;

class DialogInfo {
    int contentIdx;
    public String lpUrl;

    public boolean hasNoContent() {
        return this.contentIdx < 0;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(super.toString()))
                .append("{_contentIdx:").append(this.contentIdx)
                .append(", _lpURL:").append(this.lpUrl)
                .append("}").toString();
    }
}
