package com.talbevan.animation;

import com.rensabex.core.Object3d;
import com.rensabex.core.Rect2d;

/**
 * Класс для анимированных спрайтов. Спрайт состоит из нескольких статичных слоев, которые
 * обновляются.
 */
public class AnimatedRect2d {

    protected Object3d parent;
    /** Количество кадров по вертикали и горизонтали. */
    protected int horizontalFrameNumber, verticalFrameNumber, textureSlidesNumber;
    /** Номер текущего кадра. */
    protected int currentFrame = 0;
    /** Счетчик для задержки смены кадров анимации. */
    protected int counter = 0;
    protected int maxTact = 5;
    /** Размер одного кадра анимации для каждой из координат. Координаты текстуры от 0 до 1. */
    protected float frameWidth, frameHeight;
    /**
     * One Rect2d per layer; each layer shows the frame offset by its index, so neighbouring layers
     * lag one frame apart.
     */
    protected Rect2d[] slides;

    /**
     * Конструктор двухслойного анимированнго спрайта
     */
    public AnimatedRect2d(Object3d parent, String imageName,
                          int horizontalFrameNumber, int verticalFrameNumber) {
        this(parent, 2, imageName, horizontalFrameNumber, verticalFrameNumber);
    }

    public AnimatedRect2d(Object3d parent, int numberOfLayers,
                          String imageName, int horizontalFrameNumber, int verticalFrameNumber) {
        this.parent = parent;
        this.horizontalFrameNumber = horizontalFrameNumber;
        this.verticalFrameNumber = verticalFrameNumber;
        // Total frames in the atlas, e.g. 4 x 2 gives 8 frames, each 0.25 wide and 0.5 high in
        // texture units.
        textureSlidesNumber = horizontalFrameNumber * verticalFrameNumber;
        frameWidth = 1f / horizontalFrameNumber;
        frameHeight = 1f / verticalFrameNumber;
        slides = new Rect2d[numberOfLayers];
        for (int i = 0; i < slides.length; i++) {
            Rect2d slide = new Rect2d();
            slide.setTexture(imageName);
            changeSlide(slide, i);
            slide.transformByParent(true);
            slide.setMode(1);
            slide.setPickable(false);
            slide.setSize(1, 1);
            slide.setBasePoint(0.5f, 0.5f);
            // Each further layer sits 0.1 closer in depth, e.g. layer 0 at -0.3 and layer 1 at
            // -0.2.
            slide.setPosition(-0.35f, 0.55f, -(0.3f - i * 0.1f));
            parent.addChild(slide);
            slides[i] = slide;
        }
    }

    /**
     * Изменить кадр анимации
     *
     * @param slide текущий слой анимации
     * @param tact текущий кадр
     */
    protected void changeSlide(Rect2d slide, int tact) {
        // Frames are read row by row: with 4 columns, frame 5 is column 1, row 1, giving x = 0.25,
        // y = 0.5.
        float x = frameWidth * (tact % horizontalFrameNumber);
        float y = frameHeight * (tact / horizontalFrameNumber);
        slide.setTextureCoords(x, y, x + frameWidth, y + frameHeight);
    }

    /** Удалить спрайт из сцены */
    public void remove() {
        for (Rect2d slide : slides) {
            parent.removeChild(slide);
        }
    }

    /** Обновить состояние спрайта */
    public void tact() {
        counter++;
        // The frame advances only every maxTact + 1 calls, since counter goes 0..maxTact and
        // resets on the next call.
        if (counter > maxTact) {
            counter = 0;
            currentFrame++;
            if (currentFrame >= textureSlidesNumber) {
                currentFrame = 0;
            }
            for (int i = 0; i < slides.length; i++) {
                changeSlide(slides[i], (currentFrame + i) % textureSlidesNumber);
            }
        }
        for (int i = 0; i < slides.length; i++) {
            // Odd layers fade in from 0.5 to 1 while even layers fade out from 1 to 0.5 over one
            // frame period, cross-fading the layers.
            float c = i % 2 == 1
                    ? 0.5f + (float) counter / maxTact / 2f
                    : 1 - (float) counter / maxTact / 2f;

            slides[i].setColorMul(1f, 1f, 1f, c);
        }
    }
}
