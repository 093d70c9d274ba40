/*
 * Keeps the server commands for one host in two lists, one for host commands and one for global
 * commands. A command is taken only if its version is newer than the last one accepted in its own
 * scope. The openHttpDns flag, switched by codes 2 and 6, decides whether codes 1, 3 and 4 are
 * stored. The getters return copies of the lists.
 */
package com.heytap.httpdns.command

import com.calvatro.CommandChecker
import com.calvatro.CommandInfo

/**
 * GSLB (Global Server Load Balancing) machine for command processing.
 * 
 * Tracks and manages server commands for a specific host, handling different
 * command types like enabling/disabling HTTP DNS.
 */
class GslbMachine(hostVersion: Long, globalVersion: Long, private val host: String, lastOpenHttpDns: Boolean) {
    /**
     * These hold the highest versions accepted so far, seeded from the constructor, so anything at
     * or below them is ignored.
     */
    private var hostVersion: Long = hostVersion
    private var globalVersion: Long = globalVersion
    private var openHttpDns: Boolean = lastOpenHttpDns
    private val hostCommands: ArrayList<CommandInfo> = ArrayList()
    private val globalCommands: ArrayList<CommandInfo> = ArrayList()

    /**
     * Adds a new command and applies appropriate logic based on command type.
     */
    fun addCmdByUniq(commandInfo: CommandInfo) {
        val cmd = commandInfo.cmd
        val version = commandInfo.version
        val ips = commandInfo.ips
        
        // The version must be strictly greater. It is recorded before the code is looked at, so it
        // advances even when the command is then not stored. For example, with hostVersion 10 and
        // openHttpDns false, a code 1 command at version 11 is discarded but still moves
        // hostVersion to 11.
        if (CommandChecker.isCommandFive(cmd)) {
            if (version <= globalVersion) {
                return
            }
            globalVersion = version
        } else {
            if (version <= hostVersion) {
                return
            }
            hostVersion = version
        }
        
        when (cmd) {
            1 -> {
                if (openHttpDns) {
                    hostCommands.add(CommandInfo(cmd, version, ips))
                }
            }
            // Code 2 wipes the host list, so it then holds only this command.
            2 -> {
                // 禁用服务
                openHttpDns = false
                hostCommands.clear()
                hostCommands.add(CommandInfo(cmd, version, ips))
            }
            3 -> {
                if (openHttpDns) {
                    // Removing older entries with the same code keeps at most one code 3 entry.
                    // Code 4 is handled the same way.
                    hostCommands.removeAll { it.cmd == cmd && it.version <= version }
                    hostCommands.add(CommandInfo(cmd, version, ips))
                }
            }
            4 -> {
                if (openHttpDns) {
                    hostCommands.removeAll { it.cmd == cmd && it.version <= version }
                    hostCommands.add(CommandInfo(cmd, version, ips))
                }
            }
            5 -> {
                globalCommands.removeAll { it.cmd == cmd && it.version <= version }
                globalCommands.add(CommandInfo(cmd, version, ips))
            }
            6 -> {
                // 开启服务
                openHttpDns = true
                hostCommands.add(CommandInfo(cmd, version, ips))
            }
        }
    }

    /**
     * 获取非全局缓存的指令集
     */
    fun getHostCommands(): List<CommandInfo> {
        // Returns a copy, so callers cannot change the internal list.
        return hostCommands.toList()
    }

    /**
     * 获取全局指令集
     */
    fun getGlobalCommands(): List<CommandInfo> {
        return globalCommands.toList()
    }
}
