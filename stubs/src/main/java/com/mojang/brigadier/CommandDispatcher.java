/* Stand-in for Mojang's brigadier CommandDispatcher: root command names, each handed the words typed after it. */
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommandDispatcher<S> {
    public interface Command<S> {
        void run(S source, String[] args) throws CommandSyntaxException;

        List<String> suggest(S source, String[] args);
    }

    private final Map<String, Command<S>> commands = new TreeMap<>();

    public void register(String name, Command<S> command) {
        commands.put(name, command);
    }

    public void execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split(" +");
        Command<S> command = commands.get(words[0]);
        if (command == null) {
            throw new CommandSyntaxException("Unknown command: " + words[0]);
        }
        command.run(source, Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions for the last word of the input; the trailing empty word after a space is kept. */
    public List<String> getCompletionSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        Command<S> command = commands.get(words[0]);
        if (command != null && words.length > 1) {
            return command.suggest(source, Arrays.copyOfRange(words, 1, words.length));
        }
        List<String> names = new ArrayList<>();
        for (String name : commands.keySet())
            if (name.startsWith(words[0]))
                names.add(name);
        return names;
    }
}
