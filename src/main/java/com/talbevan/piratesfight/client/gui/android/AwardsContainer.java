/*
 * Lays out a player's battle awards as a grid of tappable icons in a container anchored at its top
 * centre. The constructor fixes position, width and column count. init then walks the fragment's
 * received awards, resolves each one to a market award item, and places the icons left to right.
 * It wraps to a new row every columnSize icons and grows the height by one iconSize per extra row.
 * Tapping an icon opens the shared description dialog for that award.
 */
package com.talbevan.piratesfight.client.gui.android;

import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.AwardItem;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.service.Services;
import com.talbevan.tank.common.net.bean.award.AwardBattleItem;
import com.talbevan.tank.common.net.bean.game.statistic.PlayerFrag_V42;
import com.talbevan.tank.common.net.bean.game.statistic.ReceivedAward;

class AwardsContainer extends Container {

    protected AwardDialogDescription awardDialogDescription;
    /**
     * When positive, this is used as the x of the first column instead of the centred default.
     */
    float left0;
    float iconSize = 0.2f;
    int columnSize = 4;

    public AwardsContainer(AwardDialogDescription awardDialogDescription, float left, float top, float width, int columnSize) {
        super(0, 0, 0);
        this.columnSize = columnSize;
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(iconSize);
        setBasePoint(BasePoint.TOP_CENTER);
        this.awardDialogDescription = awardDialogDescription;

    }

    public void init(PlayerFrag_V42 frag) {
        // Adds nothing when the award list is null or empty.
        if (frag.getReceivedAwards() == null || frag.getReceivedAwards().size() <= 0)
            return;

        float startLeft;
        if (left0 > 0)
            startLeft = left0;
        else
            startLeft = -width / 2 + (width / columnSize) / 2;
        float currentLeft = startLeft;

        // The first row sits three quarters of an icon below the top, and each later row is one
        // iconSize lower.
        float currentTop = -iconSize * 0.75f;
        int count = 0;//считаем, сколько добавлено по горизонтали; после columnSize надо сдвигаться вниз

        for (ReceivedAward rAward : frag.getReceivedAwards()) {
            final AwardBattleItem item = Services.getInstance().getMarketUtils().getAwardBattleItem(rAward.getId());
            // Awards with no matching market item are skipped and take no grid slot.
            if (item != null) {
                // Only true at the start of the second and later rows. With 4 columns, the fifth
                // shown award adds one iconSize to the height.
                if (count == 0 && currentTop < (-iconSize * 0.75f))
                    setHeight(height + iconSize);
                String countText = "";
                if (rAward.getCount() > 1)
                    countText = "X" + rAward.getCount();
                Atlas.Item levItem = null;
                if (item.getLevel() > 0)
                    levItem = Services.getInstance().getAndroidUIService().getTankLevelItem(item.getLevel());
                float s = 0.08f;
                AwardItem c = new AwardItem(item.getPathIcon(), levItem, countText, currentLeft, currentTop, s, iconSize) {
                    @Override
                    public boolean onUp(PointerInfo info) {
                        awardDialogDescription.show(item);
                        return true;
                    }

                };

                c.setTouchPriority(2);
                add(c);
                currentLeft += width / columnSize;
                count++;
                if (count >= columnSize) {
                    // new row starts again from the left edge
                    count = 0;
                    currentLeft = startLeft;
                    currentTop -= iconSize;
                }
            }

        }
    }


    public AwardsContainer(AwardDialogDescription awardDialogDescription, float left, float top, float width, float iconSize, float left0, int columnSize) {
        this(awardDialogDescription, left, top, width, columnSize);
        // Assigned after the chained constructor, so init uses these values, while the starting
        // height came from the default iconSize.
        this.left0 = left0;
        this.iconSize = iconSize;
    }

}
