/*
 * Declares one callback receiving a CheckHostKeyResult, serverHostKey and serverHostKeyFP.
 */
package com.jcraft.jsch;

public interface SSHConnectCallbackIntf {
  public void getUserResponseSSH(CheckHostKeyResult checkResult, String serverHostKey, String serverHostKeyFP);
}
