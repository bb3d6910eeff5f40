/*
 * Turns module state messages for one module into events that update its icon and beam indicator.
 * When processed, the event looks up the visual module by the fixed id and skips the message if
 * none exists. It then sets the beam from the state and the properties window setting, and hides
 * or shows the module group's icon, marking it killed or not.
 */
package com.talbevan.tank.client.processors;

import com.talbevan.tank.client.ge.TankCommon;
import com.talbevan.tank.client.gui.Properties.PropertiesWindow;
import com.talbevan.tank.client.modules.VisualModule;
import com.talbevan.tank.common.net.async.events.processing.Event;
import com.talbevan.tank.common.net.async.events.processing.EventEngine;
import com.talbevan.tank.common.net.async.statesync.receivers.MessageToEventMapper;
import com.talbevan.tank.common.net.bean.game.ModuleState;
import com.talbevan.tank.common.net.bean.game.delta.ModuleStateMessageDTO;

public class AsyncModuleStateProcessor extends MessageToEventMapper<ModuleStateMessageDTO>{

    private TankModuleStateProcessor moduleProcessor;
    private TankCommon common;
    /**
     * This is fixed per instance, so one processor serves exactly one module.
     */
    private int moduleId;

    public AsyncModuleStateProcessor(EventEngine eventEngine, TankModuleStateProcessor moduleProcessor,
                                     TankCommon common, int moduleId) {
        super(eventEngine);
        this.moduleProcessor = moduleProcessor;
        this.common = common;
        this.moduleId = moduleId;
    }

    @Override
    protected Event createEvent(final ModuleStateMessageDTO data) {
        return new Event() {

            @Override
            public void process() {
                VisualModule module = common.getVisualModule(moduleId);
                if(module == null) {
                    return;
                }

                // The beam is on only when module display is enabled and the module is KILLED;
                // every other state turns it off.
                common.enableModuleBeam((short) moduleId, PropertiesWindow.getInstance().isModulesVisible() && data.getState() == ModuleState.KILLED);
                if(data.getState() == ModuleState.KILLED) {
                    // The icon is hidden and then shown again, and the second call's result is
                    // what gets marked as killed.
                    moduleProcessor.setIconVisible(module.getModuleGroup(), false);
                    // The value returned when showing the icon is cast to TankProgressIcon; it is
                    // null for a module that has no icon yet.
                    TankModuleStateProcessor.TankProgressIcon progressIcon = (TankModuleStateProcessor.TankProgressIcon) moduleProcessor.setIconVisible(module.getModuleGroup(), true);
                    if (progressIcon != null) progressIcon.setKilled(true);
                } else if(data.getState() == ModuleState.HEALTHY) {
                    // HEALTHY only hides the icon; states not listed here leave it as it is.
                    moduleProcessor.setIconVisible(module.getModuleGroup(), false);
                } else if(data.getState() == ModuleState.DAMAGED) {
                    TankModuleStateProcessor.TankProgressIcon progressIcon = (TankModuleStateProcessor.TankProgressIcon) moduleProcessor.setIconVisible(module.getModuleGroup(), true);
                    if (progressIcon != null) progressIcon.setKilled(false);
                } else if(data.getState() == ModuleState.JUST_DAMAGED) {
                    TankModuleStateProcessor.TankProgressIcon progressIcon = (TankModuleStateProcessor.TankProgressIcon) moduleProcessor.setIconVisible(module.getModuleGroup(), true);
                    if (progressIcon != null) progressIcon.setKilled(false);
                }
            }
        };
    }
}
