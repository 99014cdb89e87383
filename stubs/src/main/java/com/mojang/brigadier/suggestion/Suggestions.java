// Stand-in for Brigadier's Suggestions: only the type a SuggestionProvider gives.
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
