package com.jcraft.jsch;

/**
 * Result of a host key check as SSHConnectCallbackIntf reports it; the served JSch gives only the
 * int codes HostKeyRepository.OK, NOT_INCLUDED and CHANGED.
 */
public enum CheckHostKeyResult {
  HOST_OK,
  HOST_NOT_INCLUDED,
  HOST_CHANGED
}
