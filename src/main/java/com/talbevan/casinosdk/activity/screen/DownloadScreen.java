/*
 * Shows download progress. initialize creates a background, a spinning image and a percentage
 * text, and show and hide add and remove all three on the interface. run rotates the image each
 * frame, while the FileDownloadListener callbacks update the text and, when finished, switch to a
 * new EnterScreen. initialize must run before show, run or any download callback, since every
 * field is created there.
 */
package com.talbevan.casinosdk.activity.screen;

import com.rensabex.core.Rect2d;
import com.rensabex.glfont.TextObject;
import com.rensabex.glsettings.GLSettings;
import com.talbevan.casinosdk.activity.AbstractGameActivity;
import com.talbevan.casinosdk.common.Background;
import com.talbevan.casinosdk.service.FileDownloadListener;

public class DownloadScreen extends Screen implements FileDownloadListener {

    private Rect2d backgroundRect2d;
    private Rect2d rouletteRect2d;
    private TextObject downloadStateText;

    public DownloadScreen(AbstractGameActivity gameActivity) {
        super(gameActivity);
    }

    @Override
    public void initialize() {
        backgroundRect2d = new Rect2d();
        backgroundRect2d.setSize(2f * GLSettings.getGLWidth(), 2f * GLSettings.getGLHeight());
        backgroundRect2d.setTexture(Background.MENU.getTexture(gameActivity));
        backgroundRect2d.setMode(1);
        backgroundRect2d.setBasePoint(0.5f, 0.5f);
        backgroundRect2d.setPositionZ(1);

        rouletteRect2d = new Rect2d();
        rouletteRect2d.setSize(0.5f, 0.5f);
        rouletteRect2d.setTexture("textures/loading_roulette_x2.png");
        rouletteRect2d.setMode(1);
        rouletteRect2d.setBasePoint(0.5f, 0.5f);
        rouletteRect2d.setPositionZ(0.5f);

        downloadStateText = new TextObject();
        downloadStateText.setMode(1);
        downloadStateText.setFont("arialbd.ttf");
        downloadStateText.setSize(0.1f);
        downloadStateText.setBasePoint(0.5f, 0.4f);
        // X is -GLWidth + 0.25 and Y is GLHeight - 0.1, keeping the text 0.25 and 0.1 inside those
        // extents.
        downloadStateText.setPosition(-GLSettings.getGLWidth() + 0.25f, GLSettings.getGLHeight() - 0.1f, 0);
        downloadStateText.setText("0 %");
    }

    @Override
    public void show() {
        gameActivity.getGameSurfaceContent().getAnInterface().addChild(backgroundRect2d);
        gameActivity.getGameSurfaceContent().getAnInterface().addChild(rouletteRect2d);
        gameActivity.getGameSurfaceContent().getAnInterface().addChild(downloadStateText);
    }

    @Override
    public void hide() {
        gameActivity.getGameSurfaceContent().getAnInterface().removeChild(backgroundRect2d);
        gameActivity.getGameSurfaceContent().getAnInterface().removeChild(rouletteRect2d);
        gameActivity.getGameSurfaceContent().getAnInterface().removeChild(downloadStateText);
    }

    @Override
    public void run(int time) {
        // The step scales with elapsed time, so the spin speed doesn't depend on frame rate: time
        // 16 subtracts 0.48.
        float rotation = rouletteRect2d.getRotationZ();
        rouletteRect2d.setRotationZ(rotation - 0.03f * time);
    }

    @Override
    public void onStartDownload() {

    }

    @Override
    public void onDownload(int filesCount, int currentFile) {
        // Integer division truncates: file 1 of 3 gives 33 and file 3 of 3 gives 100. filesCount
        // must be non-zero.
        int perent = currentFile * 100 / filesCount;
        downloadStateText.setText(perent + " %");
    }

    @Override
    public void onFinishDownload() {
        gameActivity.changeScreen(new EnterScreen(gameActivity));
    }
}
