// Stand-in for Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    // suggest: never reached, as the stand-in offers no tab completion (suggests(...) keeps no provider)
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
        throw new UnsupportedOperationException("no tab completion in the stand-in");
    }
}
