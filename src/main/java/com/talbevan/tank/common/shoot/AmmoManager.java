/*
 * Holds the ammo list, an index of it by subtype and the selected entry, and reports changes
 * through four subclass hooks. setAmmo must run first, because it rebuilds the index, calls onAdd
 * and selects an entry, so that next and select(int) see a non-null selection. Only next and
 * select(int) are synchronized.
 */
package com.talbevan.tank.common.shoot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AmmoManager {

    protected List<? extends Ammo> ammo;
    protected Ammo selected;
    protected Map<Integer, Ammo> ammoBySubtype = new HashMap<>();

    /**
     * The list must not be empty, or ammo.get(0) throws.
     */
    protected void autoSelect() {

        Ammo select = ammo.get(0);
        int s = ammo.size();
        for (int i = 1; i < s; i++) {
            Ammo curAmmo = ammo.get(i);
            // A candidate wins when the current pick is empty and the candidate is not, or when
            // the candidate has stock and a strictly higher priority. Take A(count 0, priority 5),
            // B(3, 1) and C(2, 2): B replaces A, then C replaces B.
            if ((select.getCount() == 0 && curAmmo.getCount() > 0)
                    || (curAmmo.getCount() > 0
                    && curAmmo.getPriority() > select.getPriority())) {
                select = curAmmo;
            }
        }

        if (select.isOver()) {
            onExhaust();
        }

        select(select);
    }

    public List<? extends Ammo> getAmmo() {
        return ammo;
    }

    public Ammo getSelected() {
        return selected;
    }

    public Ammo getSubtype(int subType) {
        return ammoBySubtype.get(subType);
    }

    public synchronized Ammo next() {
        Ammo currAmmo = selected;
        // Returns null when decCount refuses. After the last unit the manager switches ammo, but
        // it still returns the entry just spent.
        if (currAmmo.decCount()) {
            onDecrease(currAmmo);
            if (currAmmo.isOver()) {
                autoSelect();
            }
            return currAmmo;
        }
        return null;
    }

    /**
     * Ignores unknown subtypes, the current subtype and empty stock.
     */
    public synchronized void select(int subType) {
        Ammo ammo = ammoBySubtype.get(subType);
        if (ammo != null
                && ammo.getSubType() != selected.getSubType()
                && ammo.getCount() > 0
        ) {
            select(ammo);
        }
    }

    public void setAmmo(List<? extends Ammo> ammo) {
        this.ammo = ammo;
        // With duplicate subtypes, the later entry wins in the index.
        ammoBySubtype.clear();
        int s = ammo.size();
        for (int i = 0; i < s; i++) {
            Ammo a = ammo.get(i);
            ammoBySubtype.put(a.getSubType(), a);
        }
        onAdd();
        autoSelect();
    }

    private void select(Ammo ammo) {
        selected = ammo;
        onChange(ammo);
    }

    protected abstract void onAdd();

    protected abstract void onChange(Ammo ammo);

    protected abstract void onDecrease(Ammo ammo);

    protected abstract void onExhaust();
}
