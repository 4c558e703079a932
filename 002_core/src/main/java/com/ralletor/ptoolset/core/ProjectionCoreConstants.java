package com.ralletor.ptoolset.core;

/**
 * Constants for Projection category.
 * 
 */
public interface ProjectionCoreConstants
{
}
