package com.rensabex.effects;

/**
 * Оптический прицел
 */
public class OpticalSightEffect extends Effect {

    private float crossSize;

    /**
     * crossSize is kept so that setSpreadRadius can limit the cross size later.
     */
    public OpticalSightEffect(float crossSize) {
        super(Effect.OPTICAL_SIGHT);
        this.crossSize = crossSize;
        setParamf(5, crossSize);
        setCrossLineWidth(0.05f);
        setSpreadLineWidth(2);

    }

    /**
     * Задаем ширину линий перекрестия
     */
    public void setCrossLineWidth(float crossLineWidth) {
        setParamf(4, crossLineWidth);
    }

    public void setSpreadLineWidth(int spreadLineWidth) {
        setParami(2, spreadLineWidth);
    }

    /**
     * Задаем размах прицела
     */
    public void setSpreadRadius(float r) {
        setParamf(1, r);
        // The cross stays at least 0.05 inside the spread radius; with crossSize 1 and r 0.5 it
        // becomes 0.45.
        setParamf(5, Math.min(crossSize, r - 0.05f));
    }

    /**
     * Задаем стадию в пределах 0- 1 0 - прицел находится в своей стартовой точке
     * т.е. в виде прозрачной фигуры с границами
     * 1 - конечная точка т.е. теряет прозрачность и зафигачиваем целым на всю ивановскую
     */
    public void setStage(float s) {
        setParamf(3, s);
    }


}
