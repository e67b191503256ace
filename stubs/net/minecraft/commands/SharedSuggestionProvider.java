// Stand-in for Minecraft's SharedSuggestionProvider (the host can't be had here).
package net.minecraft.commands;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    /** Suggests the names that start with the word typed so far. */
    static CompletableFuture<List<String>> suggest(Stream<String> names, SuggestionsBuilder builder) {
        names.filter(name -> name.startsWith(builder.getRemaining())).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
