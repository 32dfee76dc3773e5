package com.veltatia.te.functions;

/**
 * Declares no members.
 */
public interface Constants
{
}
