package com.simibubi.create.foundation.utility;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Create's CreateLang and its builder: the text (a translation key, unresolved) reaches the player as a status. */
public final class CreateLang {
    private final String text;

    private CreateLang(String text) { this.text = text; }

    public static CreateLang translate(String key) { return new CreateLang("create." + key); }

    public static CreateLang text(String text) { return new CreateLang(text); }

    public CreateLang style(ChatFormatting style) { return this; }

    public void sendStatus(Player player) { player.status = text; }
}
