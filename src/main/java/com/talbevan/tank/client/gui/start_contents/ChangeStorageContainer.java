/*
 * A pop-up screen that lists up to three external storage directories as cards, ordered by free
 * space, and lets the user pick one. show(lock, requiredSpace) stores a monitor and a byte count,
 * rebuilds the cards through init, then makes the screen visible. Each card shows total size in Gb
 * and free space in Mb, coloured by how the free space compares with requiredSpace. The card whose
 * path matches the saved "EXTERNAL_DIR" preference gets the second card texture. Pressing a card
 * calls the empty onPressItem hook, and notifyLock wakes a thread waiting on the stored monitor.
 */
package com.talbevan.tank.client.gui.start_contents;

import android.content.Context;
import android.view.Gravity;

import com.rensabex.glsettings.GLSettings;
import com.talbevan.piratesfight.client.PiratesFightApp;
import com.talbevan.piratesfight.client.bean.resource.FileUtils;
import com.talbevan.piratesfight.client.gui.Atlas;
import com.talbevan.piratesfight.client.gui.Atlas2;
import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.Color;
import com.talbevan.piratesfight.client.gui.Container;
import com.talbevan.piratesfight.client.gui.DialogContainer;
import com.talbevan.piratesfight.client.gui.Image;
import com.talbevan.piratesfight.client.gui.PointerInfo;
import com.talbevan.piratesfight.client.gui.Text;
import com.talbevan.piratesfight.client.gui.TouchableContainer;
import com.talbevan.tank.client.R;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChangeStorageContainer extends Screen {

	/**
	 * Holds only the directory cards, so init can clear and rebuild them without removing the
	 * title text.
	 */
	private Container dataContainer;

    /**
     * Monitor passed to show; notifyLock synchronizes on it, so calling notifyLock before any show
     * throws NullPointerException on the null field.
     */
    private Object lock;
    /**
     * Required size in bytes. It is read by every Item constructor, so it must be set before init
     * builds the cards.
     */
    private long requiredSpace;

    public ChangeStorageContainer(Context context) {
        super(Atlas2.pop_up_back, 0f, 0f, GLSettings.getGLWidth() * 2f * 0.55f, GLSettings.getGLHeight() * 2f * 0.55f, false, DialogContainer.Z_INDEX - 2, BasePoint.CENTER);

        dataContainer = new Container(0f, 0f, getWidth(), getHeight(), false, 0, BasePoint.CENTER);

        Text textTitle = new Text(0f, getHeight() / 2f, context.getString(R.string.selection_ext_dir_title), "helvetica_neue_cyr_roman.otf", 0.1f, Color.WHITE, true, 0, BasePoint.TOP_CENTER);
        textTitle.setStrokeWidth(0f);
        add(textTitle);

        setVisible(false);

        add(dataContainer);
    }

    public void init() {
        init(FileUtils.createExternalDirList());
    }

    protected void notifyLock() {
        synchronized (lock) {
            lock.notify();
        }
    }

    public void show(Object lock, long requiredSpace) {
        this.lock = lock;
        this.requiredSpace = requiredSpace;
        // init runs before super.show so the cards exist and reflect the new requiredSpace when
        // the screen appears.
        init();
        super.show();
    }

    public void init(List<File> dirs) {
        // Clears earlier cards so that repeated calls replace the list instead of adding to it.
        dataContainer.removeAll();

        String externalDir = PiratesFightApp.getInstance().getSharedPreference().getString("EXTERNAL_DIR", null);

        // most free space first
        Collections.sort(dirs, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o2.getFreeSpace(), o1.getFreeSpace());
            }
        });

        // The layout math uses the full list size, not the capped count of three.
        int size = dirs.size();
        float width = getWidth() * 0.7f / 3f;
        // Spacing is the leftover width split into size + 1 gaps. With three dirs, width is
        // 0.2333W and sideSpace is (W - 0.7W) / 4 = 0.075W.
        float sideSpace = (getWidth() - (size * width)) / (size + 1);
        // First card centre, measured from the screen centre. With three dirs it is -0.5W +
        // 0.1167W + 0.075W = -0.3083W, so the cards land at -0.3083W, 0 and 0.3083W.
        float left = (-getWidth() / 2f) + (width / 2f) + sideSpace;

        for (int i = 0, sz = size > 3 ? 3 : size; i < sz; i++) {
            File file = dirs.get(i);
            Atlas.Item backItem = Atlas2.card_1;

            // The saved preference is compared with File.toString, so a path spelled differently
            // will not highlight.
            if (externalDir != null && externalDir.equals(file.toString())) {
                backItem = Atlas2.card_2;
            }

            Item button = new Item(backItem, left, 0f, width, getHeight() * 0.7f, file);
            dataContainer.add(button);

            left += width + sideSpace;
        }
    }

	/**
	 * Empty hook called on every card press; it receives the directory of the pressed card.
	 */
	protected void onPressItem(File file) {
	}

	private class Item extends TouchableContainer {

        private Image icon;
		private File file;

        public Item(Atlas.Item couterBackItem, float left, float top, float width, float height, File file) {
			super(left, top, width, height, true, 0, BasePoint.CENTER);

			this.file = file;
			icon = new Image(couterBackItem, 0f, 0f, width, width / couterBackItem.aspect, true, 0, BasePoint.CENTER);

            // Divides by 2^30 and 2^20 and truncates to int, so 1.9 GiB shows as "1Gb".
            String title = (int) (((long) file.getTotalSpace()) / 1073741824f) + "Gb";
            int availableMb = (int) (((long) file.getFreeSpace()) / (1048576f));
            int requiredMb = (int) (requiredSpace / 1048576f);
            String descr = availableMb + "Mb\nFree";

            Color color;

            // With requiredSpace equal to 100 Mb, the text is white at 130 Mb or more, yellow from
            // 101 to 129 Mb, and red at 100 Mb or less.
            if (availableMb >= requiredMb * 1.3) {
                color = Color.WHITE;
            } else if (availableMb > requiredMb) {
                color = Color.YELLOW;
            } else {
                color = Color.RED;
            }

            Text textDescr = new Text(0f, -icon.getHeight() / 2f, descr, "helvetica_neue_cyr_roman.otf", 0.08f, color, true, Gravity.CENTER_HORIZONTAL, BasePoint.TOP_CENTER);
            textDescr.setStrokeWidth(0f);
            textDescr.setLineAlign(0.5f);

            Text textTitle = new Text(0f, 0f, title, "helvetica_neue_cyr_bold.otf", 0.1f, Color.WHITE, true, 0, BasePoint.CENTER);
            textTitle.setStrokeWidth(0f);

            add(textTitle);
            add(textDescr);
			add(icon);

			setVisible(true);
		}

		@Override
		public boolean onCancel(PointerInfo pointerInfo) {
			// A cancelled touch restores the plain card texture.
			icon.setTexture(Atlas2.card_1);

			return super.onCancel(pointerInfo);
		}

		@Override
		public boolean onPress(PointerInfo pointerInfo) {
			// Switches to the highlighted texture before notifying the hook.
			icon.setTexture(Atlas2.card_2);

			onPressItem(file);

			return super.onPress(pointerInfo);
		}

		@Override
		public boolean onUp(PointerInfo pointerInfo) {
			return super.onUp(pointerInfo);
		}

	}

}
