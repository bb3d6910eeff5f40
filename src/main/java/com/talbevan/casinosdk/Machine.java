/*
 * Mutable holder for one machine's id, busy flag, name, sub-name and help page number, with plain
 * accessors. Nothing validates the values, so each field keeps its default (0, false or null)
 * until a setter is called.
 */
package com.talbevan.casinosdk;

/**
 * Basic holder for machine data
 */
public class Machine {

    private int machineId;

    private boolean machineBusy;

    private String machineName;
    private String machineSubName;
    private int machineHelpPage;

    public int getMachineId() {
        return machineId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public boolean isMachineBusy() {
        return machineBusy;
    }

    public void setMachineBusy(boolean machineBusy) {
        this.machineBusy = machineBusy;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }


    public String getMachineSubName() {
        return machineSubName;
    }

    public void setMachineSubName(String machineSubName) {
        this.machineSubName = machineSubName;
    }

    public int getMachineHelpPage() {
        return machineHelpPage;
    }

    public void setMachineHelpPage(int machineHelpPage) {
        this.machineHelpPage = machineHelpPage;
    }

    /**
     * Prints every field as it is, with the names in single quotes, so an unset name appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "Machine{" +
                "machineId=" + machineId +
                ", machineBusy=" + machineBusy +
                ", machineName='" + machineName + '\'' +
                ", machineSubName='" + machineSubName + '\'' +
                ", machineHelpPage=" + machineHelpPage +
                '}';
    }
}
