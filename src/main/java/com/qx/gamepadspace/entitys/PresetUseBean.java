/*
 * Describes one preset by name with two flags, one marking a local preset and one marking an
 * official preset. The fields are public, so they can be read without the accessors. Nothing ties
 * the two flags together, so both may be true or both false.
 */
package com.qx.gamepadspace.entitys;

public class PresetUseBean {
    public String name;
    //是否是本地预设
    public boolean isLocal;
    //是否是官方预设
    public boolean isOfficial;

    /**
     * Arguments are assigned in a different order from the parameter list, but every field is set.
     */
    public PresetUseBean(String name, boolean isLocal, boolean isOfficial) {
        this.isLocal = isLocal;
        this.isOfficial = isOfficial;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }
}
