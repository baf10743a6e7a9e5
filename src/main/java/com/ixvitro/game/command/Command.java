/*
 * Single-method action that a queue can hold and run later.
 */
package com.ixvitro.game.command;

/**
 * 命令者模式(Command模式)主要用来实现命令的解析
 */
public interface Command {
	public void execute();
}
