/*
 * Passes a float score and leaderboard id to the Gamers object's setLeaderBoard, skipping the call
 * while no cloud client is set.
 */
package net.dravivan.cloud.plugin.c2dx;

class SetLeaderBoardFloatTask implements Runnable {

    private final int id;
    private final float score;

    SetLeaderBoardFloatTask(int id, float score) {
        this.id = id;
        this.score = score;
    }

    @Override
    public void run() {
        if (AppCCloudPlugin.appCCloud == null) {
            return;
        }

        AppCCloudPlugin.appCCloud.Gamers.setLeaderBoard(id, score);
    }
}
