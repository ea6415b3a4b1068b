// Stand-in for Brigadier's CommandExceptionType (only what this mod calls).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
