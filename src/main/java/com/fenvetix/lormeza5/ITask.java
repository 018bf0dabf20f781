/*
 * Declares starting a command with or without parameter bytes, stopping, and resetting.
 */
package com.fenvetix.lormeza5;

public interface ITask {
	void Start(IInstruct.CMD cmd);
	void Start(IInstruct.CMD cmd,byte[]param);
	void Stop();
	void Reset();
}
