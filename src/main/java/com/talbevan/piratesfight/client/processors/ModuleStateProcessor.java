/*
 * Keeps one progress icon per ship module and shows or hides those icons inside an aligning
 * container. process builds the icons from a response's module list, keyed by module id.
 * setIconVisible adds an icon to the container or removes it, tracking shown ids so repeated calls
 * change nothing. Subclasses can change how icons are made and placed and are told of changes
 * through onAdd and onRemove. setContainer must come before process, because icon size comes from
 * the container height.
 */
package com.talbevan.piratesfight.client.processors;

import com.talbevan.piratesfight.client.gui.BasePoint;
import com.talbevan.piratesfight.client.gui.align.AligningContainer;
import com.talbevan.piratesfight.client.gui.magic.ProgressIcon;
import com.talbevan.tank.common.net.bean.game.ModuleInfoDTO;
import com.talbevan.tank.common.net.bean.game.ModuleStateDTO;
import com.talbevan.tank.common.net.bean.game.ResponseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleStateProcessor {
    /**
     * A later response with the same module id replaces the stored icon.
     */
    protected Map<Integer, ProgressIcon> modules = new HashMap<>();

    /**
     * Ids whose icons are currently in the container; this keeps add and remove from happening
     * twice.
     */
    protected Set<Integer> visible = new HashSet<>();

    protected AligningContainer container;

    protected void addIcon(ProgressIcon icon) {
        container.add(icon);
    }

    protected void removeIcon(ProgressIcon icon) {
        container.remove(icon);
    }

    protected void processInitResponse(List<ModuleInfoDTO> moduleInfo) {
        int count = moduleInfo.size();
        for (int i = 0; i < count; i++) {
            ModuleInfoDTO info = moduleInfo.get(i);
            ProgressIcon icon = generateIcon(info);
            modules.put(info.getModuleId(), icon);
        }
    }

    private ProgressIcon generateIcon(ModuleInfoDTO module) {
        String ico = module.getIcoId();
        String crashedName;
        // "engine.png" gives "engine_crashed.png" and "engine" gives "engine_crashed"; a name
        // whose only dot is first, like ".png", gives ".png_crashed".
        int ix = ico.lastIndexOf('.');
        if (ix > 0) {
            crashedName = ico.substring(0, ix) + "_crashed." + ico.substring(ix + 1);
        } else {
            crashedName = ico + "_crashed";
        }

        // Icons are square, with each side equal to the container height.
        return newIcon(module, ico, crashedName, container.getHeight());
    }

    protected ProgressIcon newIcon(ModuleInfoDTO module, String ico, String crashedName, float iconSize) {
        return new ProgressIcon(ico, crashedName, 0, 0, iconSize, iconSize, true, 1, BasePoint.LEFT_DOWN);
    }

    public void process(ResponseAdapter response) {
        // Responses that arrive before setContainer are ignored, and their module lists are not
        // kept.
        if (container == null) return;
        List<ModuleInfoDTO> infos = response.getModuleInfoDTOs();
        if (infos != null) {
            processInitResponse(infos);
        }
    }

    private boolean isVisible(ModuleStateDTO state) {
        float health = state.getHealthPercent();
        return health <= 0.5f;
    }

    public void setContainer(AligningContainer container) {
        this.container = container;
    }

    /**
     * Returns null for an unknown module id; otherwise returns the icon whether or not its state
     * changed.
     */
    public ProgressIcon setIconVisible(int moduleId, boolean visible) {
        ProgressIcon icon = modules.get(moduleId);
        if (icon == null) return null;
        if (visible) {
            if (!this.visible.contains(moduleId)) {
                //add icon to container
                addIcon(icon);
                this.visible.add(moduleId);
                onAdd(moduleId);
            }
        } else {
            if (this.visible.contains(moduleId)) {
                //remove icon from container
                removeIcon(icon);
                this.visible.remove(moduleId);
                onRemove(moduleId);
            }
        }
        return icon;
    }

    protected void onRemove(int moduleId) {

    }

    protected void onAdd(int moduleId) {

    }
}
