/*
 * Shows a logo and a vertical progress bar while the game's AssetManager loads fonts, sounds,
 * music and the graphics atlas, then hands the loaded assets to the game and opens the menu.
 * Loading is driven entirely by render: the first frame only queues work, and each later frame
 * advances the manager with update() and redraws the bar. When update() first reports completion,
 * the atlas becomes the skin, assets are copied into game fields, the menu and match screens are
 * built and the menu is shown.
 */
package game.board;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.ui.ProgressBar;
import app.ui.Toast;
import game.MainGame;

public class LoadingScreen implements Screen {

    private MainGame game;

    /**
     * loadingStarted makes the queueing branch run once; assetsLoaded stops the completion steps
     * from repeating on later frames where update() still returns true.
     */
    private boolean loadingStarted;
    private boolean assetsLoaded;

    private Batch batch;

    private Texture logo;

    public ProgressBar progressBar;

    public LoadingScreen(MainGame game) {
        batch = new SpriteBatch();

        this.game = game;

        logo = new Texture(Gdx.files.internal("logo.png"));

        logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        progressBar = new ProgressBar();
        progressBar.setFillColor(Color.valueOf("ffca08"));
        progressBar.setVertical(true);
        progressBar.setWidth(logo.getWidth());
        progressBar.setHeight(logo.getHeight());
    }

    /**
     * Switches the texture behind the font's region to linear filtering so scaled text stays
     * smooth, and returns the same font so calls can be nested.
     */
    private BitmapFont applyLinearFilter(BitmapFont font) {
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * Must run only after loading has finished, since AssetManager.get throws for assets that are
     * not loaded yet. fonts/cal18.fnt is fetched twice; the manager returns the same loaded
     * instance, so game.font and the Toast font are one object.
     */
    private void assignAssets() {
        AssetManager assets = game.assets;

        game.bannerFont = applyLinearFilter(assets.get("fonts/cal80.fnt", BitmapFont.class));
        game.titleFont = applyLinearFilter(assets.get("fonts/cal60.fnt", BitmapFont.class));
        game.buttonFont = applyLinearFilter(assets.get("fonts/cal40.fnt", BitmapFont.class));
        game.labelFont = applyLinearFilter(assets.get("fonts/cal35.fnt", BitmapFont.class));
        game.textFont = applyLinearFilter(assets.get("fonts/cal26.fnt", BitmapFont.class));
        game.font = applyLinearFilter(assets.get("fonts/cal18.fnt", BitmapFont.class));

        game.clickSound = assets.get("sound/click-sound.mp3", Sound.class);
        game.tokenCutSound = assets.get("sound/token-cut.mp3", Sound.class);
        game.tokenMoveSound = assets.get("sound/token-move.mp3", Sound.class);
        game.winSound = assets.get("sound/win.mp3", Sound.class);
        game.swipeSound = assets.get("sound/swipe.mp3", Sound.class);
        game.menuMusic = assets.get("sound/menuscreen.mp3", Music.class);

        game.menuMusic.setLooping(true);

        Toast.setFont(applyLinearFilter(assets.get("fonts/cal18.fnt", BitmapFont.class)));
    }

    private void queueAssets() {
        AssetManager assets = game.assets;
        FileHandleResolver resolver = new InternalFileHandleResolver();

        // The loaders, which resolve internal files, are registered before the load calls. load
        // only queues; the files are read later by update() in render.
        game.assets.setLoader(Sound.class, new SoundLoader(resolver));
        game.assets.setLoader(Music.class, new MusicLoader(resolver));

        assets.load("fonts/cal80.fnt", BitmapFont.class);
        assets.load("fonts/cal60.fnt", BitmapFont.class);
        assets.load("fonts/cal40.fnt", BitmapFont.class);
        assets.load("fonts/cal35.fnt", BitmapFont.class);
        assets.load("fonts/cal26.fnt", BitmapFont.class);
        assets.load("fonts/cal18.fnt", BitmapFont.class);

        game.assets.load("sound/click-sound.mp3", Sound.class);
        game.assets.load("sound/token-cut.mp3", Sound.class);
        game.assets.load("sound/token-move.mp3", Sound.class);
        game.assets.load("sound/win.mp3", Sound.class);
        game.assets.load("sound/swipe.mp3", Sound.class);
        game.assets.load("sound/menuscreen.mp3", Music.class);
    }

    private void loadSkin() {
        // Assumes the atlas has finished loading; its textures get linear filtering before the
        // Skin wraps the atlas regions.
        TextureAtlas gameAtlas = game.assets.get("graphics/graphics.atlas", TextureAtlas.class);

        for (Texture texture : gameAtlas.getTextures()) texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        game.skin = new Skin(gameAtlas);
    }

    private void queueAtlas() {
        game.assets.load("graphics/graphics.atlas", TextureAtlas.class);
    }

    @Override
    public void dispose() {
        // Frees only what this screen created; the fonts, sounds and atlas stay owned by
        // game.assets.
        progressBar.dispose();
        batch.dispose();
        logo.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(game.camera.combined);
        batch.begin();

        if (loadingStarted) {
            // Progress is read before update(), so the bar shows the state reached by the previous
            // frame.
            progressBar.setPercent(game.assets.getProgress() * 100f);

            // update() loads part of the queue on each call and returns true once everything is
            // loaded.
            if (game.assets.update() && !assetsLoaded) {
                assetsLoaded = true;
                loadSkin();
                assignAssets();

                // Built after loadSkin and assignAssets, so MenuScreen's constructor finds
                // game.skin already set.
                game.menuScreen = new MenuScreen(game);
                game.screen = new GameScreen(game);

                game.setScreen(game.menuScreen);
            }

            // Centers the bar on the 720 by 1280 area; with integer division a 301-pixel-wide logo
            // sits at x 209.
            progressBar.setPosition((720 - logo.getWidth()) / 2, (1280 - logo.getHeight()) / 2);

            progressBar.draw(batch, game.camera);
        } else {
            loadingStarted = true;
            queueAtlas();
            queueAssets();
        }

        batch.draw(logo, (720 - logo.getWidth()) / 2, (1280 - logo.getHeight()) / 2);
        batch.end();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
        // Placed at y 640 before the first frame; once loading begins, render repositions it every
        // frame.
        progressBar.setPosition((720 - logo.getWidth()) / 2, 640);
    }
}
