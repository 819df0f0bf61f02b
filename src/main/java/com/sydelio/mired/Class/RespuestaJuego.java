/*
 * Holds a game's configuration: identifiers and names, number-range and count limits, claim,
 * cancel and replay periods, payout amounts, a nested PickxConfig, and lists of add-on options,
 * future draw values and ListaDetalleJuego entries. Every member is a getter or setter that stores
 * or returns the value unchanged, so the class enforces no rule between fields.
 */
package com.sydelio.mired.Class;

import java.util.ArrayList;

public class RespuestaJuego {

    private String codigo;
    private String nombre;
    /**
     * Numeric and flag fields use wrapper types, so an unset value is null rather than 0 or false.
     * Unboxing a null throws NullPointerException; for example, getNumeroFinalCol() -
     * getNumeroInicialCol() fails if either was never set.
     */
    private Integer numeroInicialCol;
    private Integer numeroFinalCol;
    /**
     * Compare Integer values with equals, not ==: == compares references and only values from -128
     * to 127 are guaranteed to be cached, so two Integer objects holding 1000 may be unequal under
     * == while two holding 100 are equal.
     */
    private Integer cantidadNumeroAcepta;
    /**
     * A condition such as if (getPermiteCoincidencia()) unboxes the Boolean and throws when the
     * field is null, while Boolean.TRUE.equals(getPermiteCoincidencia()) yields false for null.
     */
    private Boolean permiteCoincidencia;
    private String nombrePrincipalJuego;
    private String valoresOpcionales;
    /**
     * The amount fields mix Double and Integer: valorMinimo, prizeLiabilityThreshold and
     * valorMaximoPago are Double while maxClaimedAmount is Integer. Arithmetic combining them
     * unboxes both and widens the Integer to double, so 50 plus 12.5 gives 62.5.
     */
    private Double valorMinimo;
    private Integer claimPeriod;
    private Integer retailerClaimPeriod;
    private Integer retailerCancelPeriod;
    private Integer replayPeriod;
    private Integer maxClaimedAmount;
    /**
     * Null until setPickxConfig is called; reading getPickxConfig().getGlobalPlayTypes() needs
     * both this object and the nested string checked.
     */
    private PickxConfig pickxConfig;
    /**
     * Elements are typed Object, so callers must check and cast each entry.
     */
    private ArrayList<Object> addOnOptions;
    /**
     * The list getters return the stored list itself, so changes a caller makes to it appear in
     * this object; each list is null until its setter runs.
     */
    private ArrayList<Integer> futureDrawValues;
    private Boolean supportHeadsAndTail;
    private Double prizeLiabilityThreshold;
    private Integer headAndTailDivision;
    private Double valorMaximoPago;
    private ArrayList<ListaDetalleJuego> listaDetalleJuego;


    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Integer getNumeroInicialCol() {
        return numeroInicialCol;
    }

    public void setNumeroInicialCol(Integer numeroInicialCol) {
        this.numeroInicialCol = numeroInicialCol;
    }

    public Integer getNumeroFinalCol() {
        return numeroFinalCol;
    }

    public void setNumeroFinalCol(Integer numeroFinalCol) {
        this.numeroFinalCol = numeroFinalCol;
    }

    public Integer getCantidadNumeroAcepta() {
        return cantidadNumeroAcepta;
    }

    public void setCantidadNumeroAcepta(Integer cantidadNumeroAcepta) {
        this.cantidadNumeroAcepta = cantidadNumeroAcepta;
    }

    public Boolean getPermiteCoincidencia() {
        return permiteCoincidencia;
    }

    public void setPermiteCoincidencia(Boolean permiteCoincidencia) {
        this.permiteCoincidencia = permiteCoincidencia;
    }

    public String getNombrePrincipalJuego() {
        return nombrePrincipalJuego;
    }

    public void setNombrePrincipalJuego(String nombrePrincipalJuego) {
        this.nombrePrincipalJuego = nombrePrincipalJuego;
    }

    public String getValoresOpcionales() {
        return valoresOpcionales;
    }

    public void setValoresOpcionales(String valoresOpcionales) {
        this.valoresOpcionales = valoresOpcionales;
    }

    public Double getValorMinimo() {
        return valorMinimo;
    }

    public void setValorMinimo(Double valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    public Integer getClaimPeriod() {
        return claimPeriod;
    }

    public void setClaimPeriod(Integer claimPeriod) {
        this.claimPeriod = claimPeriod;
    }

    public Integer getRetailerClaimPeriod() {
        return retailerClaimPeriod;
    }

    public void setRetailerClaimPeriod(Integer retailerClaimPeriod) {
        this.retailerClaimPeriod = retailerClaimPeriod;
    }

    public Integer getRetailerCancelPeriod() {
        return retailerCancelPeriod;
    }

    public void setRetailerCancelPeriod(Integer retailerCancelPeriod) {
        this.retailerCancelPeriod = retailerCancelPeriod;
    }

    public Integer getReplayPeriod() {
        return replayPeriod;
    }

    public void setReplayPeriod(Integer replayPeriod) {
        this.replayPeriod = replayPeriod;
    }

    public Integer getMaxClaimedAmount() {
        return maxClaimedAmount;
    }

    public void setMaxClaimedAmount(Integer maxClaimedAmount) {
        this.maxClaimedAmount = maxClaimedAmount;
    }

    public PickxConfig getPickxConfig() {
        return pickxConfig;
    }

    public void setPickxConfig(PickxConfig pickxConfig) {
        this.pickxConfig = pickxConfig;
    }

    public ArrayList<Object> getAddOnOptions() {
        return addOnOptions;
    }

    public void setAddOnOptions(ArrayList<Object> addOnOptions) {
        this.addOnOptions = addOnOptions;
    }

    public ArrayList<Integer> getFutureDrawValues() {
        return futureDrawValues;
    }

    public void setFutureDrawValues(ArrayList<Integer> futureDrawValues) {
        this.futureDrawValues = futureDrawValues;
    }

    public Boolean getSupportHeadsAndTail() {
        return supportHeadsAndTail;
    }

    public void setSupportHeadsAndTail(Boolean supportHeadsAndTail) {
        this.supportHeadsAndTail = supportHeadsAndTail;
    }

    public Double getPrizeLiabilityThreshold() {
        return prizeLiabilityThreshold;
    }

    public void setPrizeLiabilityThreshold(Double prizeLiabilityThreshold) {
        this.prizeLiabilityThreshold = prizeLiabilityThreshold;
    }

    public Integer getHeadAndTailDivision() {
        return headAndTailDivision;
    }

    public void setHeadAndTailDivision(Integer headAndTailDivision) {
        this.headAndTailDivision = headAndTailDivision;
    }

    public Double getValorMaximoPago() {
        return valorMaximoPago;
    }

    public void setValorMaximoPago(Double valorMaximoPago) {
        this.valorMaximoPago = valorMaximoPago;
    }

    public ArrayList<ListaDetalleJuego> getListaDetalleJuego() {
        return listaDetalleJuego;
    }

    public void setListaDetalleJuego(ArrayList<ListaDetalleJuego> listaDetalleJuego) {
        this.listaDetalleJuego = listaDetalleJuego;
    }
}
