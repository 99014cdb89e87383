// Stand-in for Brigadier's SuggestionsBuilder: only the type a mod's SuggestionProvider takes.
package com.mojang.brigadier.suggestion;

public class SuggestionsBuilder {
}
