/*
 * Wraps a sprite as a guard with a separate indicator sprite (the cone) that is drawn above it and
 * follows it whenever the guard shows its alert or idle sequence.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Actor extends Sprite {
    // indicator sprite shown above the actor
    private Sprite cone;
    private GameState resources;

    public Actor(Sprite sprite, Sprite cone, GameState resources) {
        super(sprite);
        this.resources = resources;
        this.cone = cone;
    }

    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        // Hiding the guard also hides the cone, but showing the guard leaves the cone's visibility
        // unchanged.
        if (!visible) {
            this.cone.setVisible(false);
        }

    }

    public final void showAlert(boolean unused) {
        // The cone is placed 5 pixels right of and 8 pixels above the guard's top-left corner at
        // the moment of the call; it does not follow later moves until one of these methods runs
        // again.
        this.cone.setPosition(this.getX() + 5, this.getY() - 8);
        this.cone.setFrameSequence(this.resources.alertFrames);
        this.cone.setVisible(true);
    }

    public final void showIdle(boolean visible) {
        this.cone.setPosition(this.getX() + 5, this.getY() - 8);
        this.cone.setFrameSequence(this.resources.idleFrames);
        this.cone.setVisible(visible);
    }

    public final Sprite getCone() {
        return this.cone;
    }
}
