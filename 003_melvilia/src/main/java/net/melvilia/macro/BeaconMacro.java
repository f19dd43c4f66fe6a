/*
 * A mutable record for one named macro, whose public fields and no-argument constructor let Gson
 * read and write it directly by field name.
 */
package net.melvilia.macro;

import java.util.ArrayList;
import java.util.List;

public final class BeaconMacro {
    public String name = "macro";
    public int key = -1;
    public int mouseButton = -1;
    public int stepDelayTicks = 0;
    public List<String> messages = new ArrayList<>();
    public BeaconMacro() {}
    public BeaconMacro(String name) { this.name = name; }
}
