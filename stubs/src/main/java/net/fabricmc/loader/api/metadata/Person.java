// Stand-in for Fabric Loader's Person: an author or contributor of a mod.
package net.fabricmc.loader.api.metadata;

@FunctionalInterface
public interface Person {
    String getName();
}
