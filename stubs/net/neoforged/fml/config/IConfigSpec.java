// Stand-in for NeoForge 21.1 (see shared/HOST.md): a config spec the loader can correct and load.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Puts the default, with its comments, in place of each missing, mistyped or out-of-range value; returns how many. */
    int correct(CommentedConfig config);

    /** Takes the (corrected) values; the spec is loaded from then on. */
    void acceptConfig(CommentedConfig config);
}
