package com.lorvono;

/**
 * A base interface for mediation adapters.
 *
 * @param <ADDITIONAL_PARAMETERS> the type of network-specific parameters passed to the adapter.
 * @param <SERVER_PARAMETERS> the type of server parameters.
 */
@Deprecated
public interface MediationAdapter<ADDITIONAL_PARAMETERS,
        SERVER_PARAMETERS extends MediationServerParams> {

    /**
     * Destroys the mediation adapter.
     */
    void destroy();

    /**
     * Gets the Java {@link Class} for the network's additional parameters.
     */
    Class<ADDITIONAL_PARAMETERS> getAdditionalParametersType();

    /**
     * Gets the Java {@link Class} for the server parameters.
     */
    Class<SERVER_PARAMETERS> getServerParametersType();
}
