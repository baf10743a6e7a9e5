package com.ixvitro.game.command;

import java.util.ArrayList;

/**
 * 命令行队列 ，
 */
public class CommandQuence {

	/**
	 * Commands stay in insertion order; duplicates are allowed.
	 */
	private ArrayList<Command> list;
	
	public CommandQuence(){
		list=new ArrayList<Command>();
	}
	/**
	 * 添加命令
	 * @param cmd 具体类型命令
	 */
	public void add(Command cmd){
		list.add(cmd);
	}
	/**
	 * 获得某个下标的命令
	 * @param index 下标值
	 * @return 具体类型命令
	 */
	public Command getCommand(int index){
		// Throws IndexOutOfBoundsException when the index is outside 0..size()-1.
		return list.get(index);
	}
	/**
	 * 删除或取消当前命令
	 * @param cmd 具体类型命令
	 */
	public void remove(Command cmd){
		// Removes only the first element equal to cmd; nothing happens if it is absent.
		list.remove(cmd);
	}
	/**
	 * 删除或取消当前命令
	 * @param cmd 命令的下标
	 */
	public void remove(int cmd){
		// This overload removes by position, not by value.
		list.remove(cmd);
	}
	/**
	 * 清空命令
	 */
	public void clear(){
		list.clear();
	}
	
	/**
	 * Returns the live list, so changes made through it change the queue.
	 */
	public ArrayList<Command> getList() {
		return list;
	}
	
}
