package unnamed;

/**
 * A point on a patrol route, read by PatrolTask.
 */
public final class Waypoint {
    /**
     * Final fields, so a point never changes once a route holds it.
     */
    public final int x;
    public final int y;

    public Waypoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
