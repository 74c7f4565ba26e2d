package com.lorvono;

/**
 * Base of the server parameters a mediation adapter receives.
 */
@Deprecated
public class MediationServerParams {
}
