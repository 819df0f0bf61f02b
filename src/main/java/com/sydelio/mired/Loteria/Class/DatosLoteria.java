/*
 * Holds the lottery data of a request as plain fields with getters and setters, plus a list of
 * nested Boletos entries. Nothing is validated or computed here. Gson, whose annotations
 * RequestLoteria uses, writes these fields under their Java names, so renaming a field changes its
 * JSON key.
 */
package com.sydelio.mired.Loteria.Class;

import java.util.List;

public class DatosLoteria {

    private String marca;
    private String numReserva;
    private String numSorteo;
    /**
     * numBoletos is stored apart from listaBoletos, and nothing here keeps it equal to the list
     * size, so both must be set together.
     */
    private int numBoletos;
    /**
     * The total is a String that is set directly; it is never summed from the tickets, and its
     * numeric format is whatever the caller supplies.
     */
    private String valorTotal;
    /**
     * Null until setListaBoletos is called; the getter returns the stored list itself, so edits
     * made through it change this object.
     */
    private List<Boletos> listaBoletos;

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getNumReserva() {
        return numReserva;
    }

    public void setNumReserva(String numReserva) {
        this.numReserva = numReserva;
    }

    public String getNumSorteo() {
        return numSorteo;
    }

    public void setNumSorteo(String numSorteo) {
        this.numSorteo = numSorteo;
    }

    public int getNumBoletos() {
        return numBoletos;
    }

    public void setNumBoletos(int numBoletos) {
        this.numBoletos = numBoletos;
    }

    public String getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(String valorTotal) {
        this.valorTotal = valorTotal;
    }

    public List<Boletos> getListaBoletos() {
        return listaBoletos;
    }

    public void setListaBoletos(List<Boletos> listaBoletos) {
        this.listaBoletos = listaBoletos;
    }

    /**
     * Static, so an instance needs no enclosing DatosLoteria; its package-private fields are still
     * picked up by Gson, which reads fields regardless of visibility.
     */
    public static class Boletos{

        int cantidad;
        String numeroSorteo;
        String numeroBoleto;
        String nombreMascota;

        public int getCantidad() {
            return cantidad;
        }

        public void setCantidad(int cantidad) {
            this.cantidad = cantidad;
        }

        public String getNumeroSorteo() {
            return numeroSorteo;
        }

        public void setNumeroSorteo(String numeroSorteo) {
            this.numeroSorteo = numeroSorteo;
        }

        public String getNumeroBoleto() {
            return numeroBoleto;
        }

        public void setNumeroBoleto(String numeroBoleto) {
            this.numeroBoleto = numeroBoleto;
        }


        public String getNombreMascota() {
            return nombreMascota;
        }

        public void setNombreMascota(String nombreMascota) {
            this.nombreMascota = nombreMascota;
        }
    }



}
