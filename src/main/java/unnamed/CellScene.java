/*
 * Builds the cell level: five guards patrol back and forth in rows, and touching any of them stops
 * every patrol. Leaving the maze ends the level and asks the view to load level 5.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

public final class CellScene extends Stage {
    private PatrolTask firstPatrol;
    private PatrolTask secondPatrol;
    private PatrolTask thirdPatrol;
    private PatrolTask fourthPatrol;
    private PatrolTask fifthPatrol;

    public CellScene(GameView canvas, GameState resources, LayerManager layers) {
        super(canvas, resources, layers);
    }

    public final void start() throws IOException {
        super.start();
        // Regular and alternate guards alternate, and each kind gets its own four directional
        // frame sequences in the PatrolTask calls below.
        Actor first = this.resources.createPolice();
        Actor second = this.resources.createAlternatePolice();
        Actor third = this.resources.createPolice();
        Actor fourth = this.resources.createAlternatePolice();
        Actor fifth = this.resources.createPolice();
        // The rows are 80, 115, 160, 195 and 240; odd-numbered guards start at x 85 and even ones
        // at x 140.
        first.setPosition(85, 80);
        second.setPosition(140, 115);
        third.setPosition(85, 160);
        fourth.setPosition(140, 195);
        fifth.setPosition(85, 240);
        // Each route ends at the guard's starting position, e.g. the first guard starts at (85,
        // 80) and its list ends with (85, 80).
        this.firstPatrol = new PatrolTask(first, new Waypoint[]{new Waypoint(140, 80), new Waypoint(85, 80)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        this.secondPatrol = new PatrolTask(second, new Waypoint[]{new Waypoint(75, 115), new Waypoint(140, 115)}, this.resources, this.resources.altPoliceLeftFrames, this.resources.altPoliceRightFrames, this.resources.altPoliceUpFrames, this.resources.altPoliceDownFrames, 1);
        this.thirdPatrol = new PatrolTask(third, new Waypoint[]{new Waypoint(140, 160), new Waypoint(85, 160)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        this.fourthPatrol = new PatrolTask(fourth, new Waypoint[]{new Waypoint(75, 195), new Waypoint(140, 195)}, this.resources, this.resources.altPoliceLeftFrames, this.resources.altPoliceRightFrames, this.resources.altPoliceUpFrames, this.resources.altPoliceDownFrames, 1);
        this.fifthPatrol = new PatrolTask(fifth, new Waypoint[]{new Waypoint(140, 240), new Waypoint(85, 240)}, this.resources, this.resources.policeLeftFrames, this.resources.policeRightFrames, this.resources.policeUpFrames, this.resources.policeDownFrames, 1);
        // All five tasks share the stage's timer, start at once and repeat every 20 ms; endStage
        // cancels that timer and stops them all.
        this.timer.scheduleAtFixedRate(this.firstPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.secondPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.thirdPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.fourthPatrol, 0L, 20L);
        this.timer.scheduleAtFixedRate(this.fifthPatrol, 0L, 20L);
        // Tasks are activated only after they are scheduled.
        this.firstPatrol.setActive(true);
        this.secondPatrol.setActive(true);
        this.thirdPatrol.setActive(true);
        this.fourthPatrol.setActive(true);
        this.fifthPatrol.setActive(true);
        // addPolice records each guard for the capture test in update and appends its cone and
        // sprite to the layer manager.
        super.addPolice(first);
        super.addPolice(second);
        super.addPolice(third);
        super.addPolice(fourth);
        super.addPolice(fifth);
        // maze must be set before setView below and before the first update, since both read its
        // bounds.
        this.maze = this.resources.getCellMaze();
        this.resources.getPlayer().setPosition(112, 36);
        this.resources.getPlayer().setVisible(true);
        // The layer manager draws earlier-appended layers on top, so the order of appends here
        // puts guards over the player, the player over the maze and the shared background at the
        // bottom.
        this.layers.append(this.resources.getPlayer());
        this.resources.getCellMaze().setPosition(0, 0);
        this.resources.getCellMaze().setVisible(true);
        this.layers.append(this.resources.getCellMaze());
        this.resources.getSharedBackground().setPosition(0, 0);
        this.resources.getSharedBackground().setVisible(true);
        this.layers.append(this.resources.getSharedBackground());
        // Run while direction is still -1, so no direction guard in setView blocks the first
        // scroll.
        super.setView(this.player.getX(), this.player.getY());
    }

    public final void endStage() {
        super.endStage();
        this.resources.getCellMaze().setVisible(false);
        this.resources.getSharedBackground().setVisible(false);
        // The base endStage has already cancelled the timer and hidden the guards, so only this
        // level's own layers remain to hide.
        this.canvas.loadLevel(5);
    }

    protected final void onCollide(Sprite sprite) {
        super.onCollide(sprite);
        // Stops each patrol after the base class shows the alert cone on the guard that was
        // touched, so the guards freeze while the capture countdown runs.
        this.firstPatrol.cancel();
        this.secondPatrol.cancel();
        this.thirdPatrol.cancel();
        this.fourthPatrol.cancel();
        this.fifthPatrol.cancel();
    }
}
