package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Images, frame sets and layers shared by the six levels. It is made once, and each level's layers
 * are reused every time that level starts.
 */
public final class GameState {
    // A level is 15 x 20 tiles of 16 x 16 pixels, 240 x 320.
    private static final int TILE = 16;
    private static final int COLUMNS = 15;
    private static final int ROWS = 20;

    // Sheets that meet pixel-level collision (player, guards, cameras, switches, key) have as many
    // frame rows as columns, since MicroEmulator's Sprite finds a frame by rows there.
    // Player sheet: 5 x 5 frames of 16 x 16, two for each direction of each character, then the
    // caught pair.
    public int[] femaleUpFrames = {0, 1};
    public int[] femaleLeftFrames = {2, 3};
    public int[] femaleRightFrames = {4, 5};
    public int[] femaleDownFrames = {6, 7};
    public int[] maleUpFrames = {8, 9};
    public int[] maleLeftFrames = {10, 11};
    public int[] maleRightFrames = {12, 13};
    public int[] maleDownFrames = {14, 15};
    /**
     * These are the female arrays themselves, not copies. Reassigning them picks a character,
     * while writing into one also changes the female set.
     */
    public int[] playerUpFrames = femaleUpFrames;
    public int[] playerLeftFrames = femaleLeftFrames;
    public int[] playerRightFrames = femaleRightFrames;
    public int[] playerDownFrames = femaleDownFrames;
    public int[] playerCaughtFrames = {16, 17};
    public int playerFrameDelay = 200;

    // Guard sheets: 3 x 3 frames of 16 x 16, two for each direction.
    public int[] policeLeftFrames = {0, 1};
    public int[] policeRightFrames = {2, 3};
    public int[] policeUpFrames = {4, 5};
    public int[] policeDownFrames = {6, 7};
    public int[] altPoliceLeftFrames = {0, 1};
    public int[] altPoliceRightFrames = {2, 3};
    public int[] altPoliceUpFrames = {4, 5};
    public int[] altPoliceDownFrames = {6, 7};
    // Indicator cone: 8 x 8 frames.
    public int[] alertFrames = {0};
    public int[] idleFrames = {1};

    public int cameraFrameDelay = 300;
    // Criterion: 8 x 8 frames.
    public int[] criterionUpFrames = {0};
    public int[] criterionDownFrames = {1};
    public int[] doorOpenFrames = {0};
    public int[] doorClosedFrames = {1};

    private final Image playerImage;
    private final Image policeImage;
    private final Image altPoliceImage;
    private final Image coneImage;
    private final Image cameraImage;
    private final Image switchImage;
    private final Image criterionImage;
    private final Sprite player;
    private final Sprite lamp;
    private final Sprite door;
    private final Sprite key;
    private final TiledLayer patrolMaze;
    private final TiledLayer escapeMaze;
    private final TiledLayer tunnelMaze;
    private final TiledLayer cellMaze;
    private final TiledLayer lockdownMaze;
    private final TiledLayer finalMaze;
    private final TiledLayer lightLayer;
    private final TiledLayer sharedBackground;
    private final TiledLayer finalBackground;
    private final TiledLayer lockdownBackground;

    public GameState() throws IOException {
        playerImage = Image.createImage("/player.png");
        policeImage = Image.createImage("/police.png");
        altPoliceImage = Image.createImage("/police2.png");
        coneImage = Image.createImage("/cone.png");
        cameraImage = Image.createImage("/camera.png");
        switchImage = Image.createImage("/switch.png");
        criterionImage = Image.createImage("/criterion.png");
        // Each sheet's width and height must be whole multiples of its frame size, or the Sprite
        // constructor throws IllegalArgumentException.
        player = new Sprite(playerImage, TILE, TILE);
        // No frame size is given, so the whole lamp image is one frame.
        lamp = new Sprite(Image.createImage("/lamp.png"));
        door = new Sprite(Image.createImage("/door.png"), TILE, TILE);
        key = new Sprite(Image.createImage("/key.png"), TILE, TILE);

        Image wall = Image.createImage("/wall.png");
        // Index 0 is an empty cell, so each maze starts with no walls. Each level has its own
        // layer, so one level's cells never show in another.
        patrolMaze = layer(wall, 0);
        escapeMaze = layer(wall, 0);
        tunnelMaze = layer(wall, 0);
        cellMaze = layer(wall, 0);
        lockdownMaze = layer(wall, 0);
        finalMaze = layer(wall, 0);
        // The light is lit all round the edge, between the player and every way out.
        lightLayer = layer(Image.createImage("/light.png"), 1);
        // This clears columns 1 to 13 of rows 1 to 18, leaving a one-tile ring of 15*20 - 13*18 =
        // 66 lit cells.
        lightLayer.fillCells(1, 1, COLUMNS - 2, ROWS - 2, 0);
        Image floor = Image.createImage("/floor.png");
        // Levels 1 to 4 append this one background again and again. MicroEmulator's LayerManager
        // keeps a layer's first place when it is appended again, where it would cover the later
        // levels' sprites, so it is left with no cells.
        sharedBackground = layer(floor, 0);
        // These two are filled with floor tile 1, unlike the shared one.
        finalBackground = layer(floor, 1);
        lockdownBackground = layer(floor, 1);
    }

    private static TiledLayer layer(Image tile, int cell) {
        TiledLayer layer = new TiledLayer(COLUMNS, ROWS, tile, TILE, TILE);
        // cell must be 0 or no more than the image's tile count, or fillCells throws
        // IndexOutOfBoundsException.
        layer.fillCells(0, 0, COLUMNS, ROWS, cell);
        return layer;
    }

    public Sprite getPlayer() {
        return player;
    }

    public Actor createPolice() {
        return guard(policeImage);
    }

    public Actor createAlternatePolice() {
        return guard(altPoliceImage);
    }

    private Actor guard(Image image) {
        // Every guard gets its own cone, which starts hidden.
        Sprite cone = new Sprite(coneImage, 8, 8);
        cone.setVisible(false);
        return new Actor(new Sprite(image, TILE, TILE), cone, this);
    }

    public Sprite createCamera() {
        return new Sprite(cameraImage, TILE, TILE);
    }

    /**
     * Frame 0 is off and frame 1 is on; nextFrame toggles between them.
     */
    public Sprite createSwitch() {
        Sprite sprite = new Sprite(switchImage, TILE, TILE);
        sprite.setFrameSequence(new int[]{0, 1});
        return sprite;
    }

    public Image getCriterionImage() {
        return criterionImage;
    }

    /**
     * The picker's sprite shows the first character facing the player.
     */
    public Sprite newProfileSprite() {
        Sprite profile = new Sprite(playerImage, TILE, TILE);
        profile.setFrameSequence(femaleDownFrames);
        return profile;
    }

    public TiledLayer getPatrolMaze() {
        return patrolMaze;
    }

    public TiledLayer getEscapeMaze() {
        return escapeMaze;
    }

    public TiledLayer getTunnelMaze() {
        return tunnelMaze;
    }

    public TiledLayer getCellMaze() {
        return cellMaze;
    }

    public TiledLayer getLockdownMaze() {
        return lockdownMaze;
    }

    public TiledLayer getFinalMaze() {
        return finalMaze;
    }

    public TiledLayer getLightLayer() {
        return lightLayer;
    }

    public TiledLayer getSharedBackground() {
        return sharedBackground;
    }

    public TiledLayer getFinalBackground() {
        return finalBackground;
    }

    public TiledLayer getLockdownBackground() {
        return lockdownBackground;
    }

    public Sprite lampSprite() {
        return lamp;
    }

    public Sprite doorSprite() {
        return door;
    }

    public Sprite keySprite() {
        return key;
    }

    /**
     * Hides level 2's own layers once the player leaves through the door.
     */
    public void completeEscape() {
        escapeMaze.setVisible(false);
        door.setVisible(false);
        key.setVisible(false);
        // The shared background is hidden as well, and it is the same layer object that levels 1
        // to 4 append.
        sharedBackground.setVisible(false);
    }
}
